// Stand-in for the Mapwize SDK, which is not served: the API object. It answers only from what it
// is given (ids, aliases, URLs) and decides nothing of its own; each callback is called
// synchronously, before the request method returns.
//
// The one map URL form it understands: http(s)://<host>/<venueId>[/<placeAlias>]
// e.g. https://maps.example/60ddcbce39a03c0014d63ed7/room-12 names venue 60ddcbce39a03c0014d63ed7
// and place room-12. A URL of another scheme, with no host, or with no or more than two path
// segments names no venue and fails.
package io.mapwize.mapwizesdk.api;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapwizeApi {

    MapwizeApi() {
    }

    public void getVenue(String venueId, ApiCallback<Venue> callback) {
        if (venueId == null || venueId.isEmpty()) {
            callback.onFailure(new IllegalArgumentException("No venue id given"));
        } else {
            callback.onSuccess(new Venue(venueId));
        }
    }

    public void getPlaceWithAlias(String alias, Venue venue, ApiCallback<Place> callback) {
        if (alias == null || alias.isEmpty()) {
            callback.onFailure(new IllegalArgumentException("No place alias given"));
        } else {
            callback.onSuccess(new Place(alias));
        }
    }

    public void getParsedUrlObject(String url, ApiCallback<ParsedUrlObject> callback) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException | NullPointerException e) {
            callback.onFailure(new IllegalArgumentException("Not a map URL: " + url, e));
            return;
        }
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        List<String> segments = new ArrayList<>();
        if (uri.getPath() != null) {
            for (String segment : uri.getPath().split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        if (!web || uri.getHost() == null || segments.isEmpty() || segments.size() > 2) {
            callback.onFailure(new IllegalArgumentException("The URL names no venue: " + url));
            return;
        }
        Venue venue = new Venue(segments.get(0));
        Place place = segments.size() == 2 ? new Place(segments.get(1)) : null;
        callback.onSuccess(new ParsedUrlObject(venue, place));
    }
}
