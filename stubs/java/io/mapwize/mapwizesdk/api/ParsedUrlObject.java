// Stand-in for the Mapwize SDK, which is not served: what a map URL names, a venue and, when the
// URL has one, a place (null otherwise).
package io.mapwize.mapwizesdk.api;

public class ParsedUrlObject {

    private final Venue venue;
    private final Place place;

    public ParsedUrlObject(Venue venue, Place place) {
        this.venue = venue;
        this.place = place;
    }

    public Venue getVenue() {
        return venue;
    }

    public Place getPlace() {
        return place;
    }
}
