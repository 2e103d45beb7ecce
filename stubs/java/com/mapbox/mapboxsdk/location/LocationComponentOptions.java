// Stand-in for the Mapbox Maps SDK (native renderer, not runnable on the JVM): how the user's
// location is drawn, here only its elevation.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    private final float elevation;

    private LocationComponentOptions(float elevation) {
        this.elevation = elevation;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private float elevation;

        Builder() {
        }

        public Builder elevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(elevation);
        }
    }
}
