// Stand-in for the Mapbox Maps SDK (native renderer, not runnable on the JVM): the user's location
// on the map. Nothing is drawn; as in the real SDK it must be activated before it is enabled.
package com.mapbox.mapboxsdk.location;

public class LocationComponent {

    private boolean activated;

    public LocationComponent() {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (!activated) {
            throw new IllegalStateException("The location component is not activated");
        }
    }
}
