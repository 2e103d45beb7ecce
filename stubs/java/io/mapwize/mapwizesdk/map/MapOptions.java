// Stand-in for the Mapwize SDK, which is not served: what a map shows, the venue it is on, the
// place it centres on (if any) and its language. Restricting to a venue and centring on it both
// name the venue the map is on. The builder changes itself, so a call whose result is dropped
// still counts.
package io.mapwize.mapwizesdk.map;

import io.mapwize.mapwizesdk.api.Place;
import io.mapwize.mapwizesdk.api.Venue;

public class MapOptions {

    private final String venueId;
    private final String placeId;
    private final String language;

    private MapOptions(String venueId, String placeId, String language) {
        this.venueId = venueId;
        this.placeId = placeId;
        this.language = language;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getLanguage() {
        return language;
    }

    public static class Builder {

        private String venueId;
        private String placeId;
        private String language;

        public Builder() {
        }

        public Builder restrictContentToVenue(Venue venue) {
            venueId = venue.getId();
            return this;
        }

        public Builder restrictContentToVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }

        public Builder centerOnVenue(Venue venue) {
            venueId = venue.getId();
            return this;
        }

        public Builder centerOnVenue(String venueId) {
            this.venueId = venueId;
            return this;
        }

        /**
         * A parsed URL that names only a venue gives a null place; the map then centres on no
         * place.
         */
        public Builder centerOnPlace(Place place) {
            placeId = place == null ? null : place.getId();
            return this;
        }

        public Builder centerOnPlace(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public MapOptions build() {
            return new MapOptions(venueId, placeId, language);
        }
    }
}
