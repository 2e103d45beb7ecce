// Stand-in for the Mapbox Maps SDK (native renderer, not runnable on the JVM): what a location
// component is activated with, the loaded style and the drawing options.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {

    private final Style style;
    private final LocationComponentOptions locationComponentOptions;

    private LocationComponentActivationOptions(Style style, LocationComponentOptions locationComponentOptions) {
        this.style = style;
        this.locationComponentOptions = locationComponentOptions;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(style);
    }

    public static class Builder {

        private final Style style;
        private LocationComponentOptions locationComponentOptions;

        Builder(Style style) {
            this.style = style;
        }

        public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
            this.locationComponentOptions = locationComponentOptions;
            return this;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(style, locationComponentOptions);
        }
    }
}
