// Stand-in for the Mapwize UI, which is not served: the map fragment's button settings. The
// stand-in map draws no buttons, so the settings change nothing.
package io.mapwize.mapwizeui;

public class MapwizeFragmentUISettings {

    private MapwizeFragmentUISettings() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder menuButtonHidden(boolean hidden) {
            return this;
        }

        public Builder followUserButtonHidden(boolean hidden) {
            return this;
        }

        public MapwizeFragmentUISettings build() {
            return new MapwizeFragmentUISettings();
        }
    }
}
