// Stand-in for the Mapwize SDK, which is not served: the SDK configuration, built with the API key
// the app picked for the user's campus. The stand-in has no server and sends no telemetry, so
// neither the key nor telemetryEnable changes anything.
package io.mapwize.mapwizesdk.core;

import android.content.Context;

public class MapwizeConfiguration {

    private MapwizeConfiguration() {
    }

    public static class Builder {

        public Builder(Context context, String apiKey) {
        }

        public Builder telemetryEnable(boolean enabled) {
            return this;
        }

        public MapwizeConfiguration build() {
            return new MapwizeConfiguration();
        }
    }
}
