// Stand-in for the Mapwize SDK, which is not served: hands out the API object. The stand-in API
// reads nothing from a server, so the configuration (API key) changes nothing in its answers.
package io.mapwize.mapwizesdk.api;

import io.mapwize.mapwizesdk.core.MapwizeConfiguration;

public final class MapwizeApiFactory {

    private static final MapwizeApi API = new MapwizeApi();

    private MapwizeApiFactory() {
    }

    public static MapwizeApi getApi(MapwizeConfiguration configuration) {
        return API;
    }

    public static MapwizeApi getApi() {
        return API;
    }
}
