// Stand-in for the Mapbox Maps SDK, whose served build needs a native renderer and an account
// module that the JVM lacks: the SDK entry point. Nothing is downloaded or drawn, so the access
// token is not kept; getInstance hands back the one instance.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
