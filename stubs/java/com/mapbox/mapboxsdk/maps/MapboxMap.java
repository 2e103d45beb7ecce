// Stand-in for the Mapbox Maps SDK (native renderer, not runnable on the JVM): a map. Its style is
// always loaded, so getStyle answers at once, and it holds one location component.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.location.LocationComponent;

public class MapboxMap {

    private final Style style = new Style();
    private final LocationComponent locationComponent = new LocationComponent();

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        onStyleLoaded.onStyleLoaded(style);
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }
}
