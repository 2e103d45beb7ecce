// Stand-in for the Mapwize SDK, which is not served: a place inside a venue. The stand-in holds
// no place directory, so a place is known by the alias it was looked up with, which serves as its
// id.
package io.mapwize.mapwizesdk.api;

public class Place {

    private final String id;

    public Place(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
