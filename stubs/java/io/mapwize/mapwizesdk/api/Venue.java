// Stand-in for the Mapwize SDK, which is not served: a venue, known only by the id it was asked
// for.
package io.mapwize.mapwizesdk.api;

public class Venue {

    private final String id;

    public Venue(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
