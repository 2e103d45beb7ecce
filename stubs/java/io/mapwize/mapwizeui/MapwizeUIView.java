// Stand-in for the Mapwize UI, which is not served: only the nested listener interface is used,
// which the map's host activities implement. It has no abstract method, so hosts override
// nothing. The map view itself is not rebuilt.
package io.mapwize.mapwizeui;

public final class MapwizeUIView {

    private MapwizeUIView() {
    }

    public interface OnViewInteractionListener {
    }
}
