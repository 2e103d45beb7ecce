// Stand-in for the Mapbox Maps SDK (native renderer, not runnable on the JVM): a map style. The
// stand-in draws nothing, so a style is always loaded and holds no layers.
package com.mapbox.mapboxsdk.maps;

public class Style {

    Style() {
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
