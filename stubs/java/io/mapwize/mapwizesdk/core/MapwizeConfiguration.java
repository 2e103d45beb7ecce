// Stand-in for the Mapwize SDK, which is not served: the SDK configuration, holding the API key
// the app picked for the user's campus. The stand-in sends no telemetry, so telemetryEnable
// changes nothing.
package io.mapwize.mapwizesdk.core;

import android.content.Context;

public class MapwizeConfiguration {

    private final String apiKey;

    private MapwizeConfiguration(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public static class Builder {

        private final String apiKey;

        public Builder(Context context, String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder telemetryEnable(boolean enabled) {
            return this;
        }

        public MapwizeConfiguration build() {
            return new MapwizeConfiguration(apiKey);
        }
    }
}
