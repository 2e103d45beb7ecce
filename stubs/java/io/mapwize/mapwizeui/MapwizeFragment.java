// Stand-in for the Mapwize UI, which is not served: the map fragment. No map is drawn; its view is
// a TextView that names plainly the venue the map is on and the place it centres on. The options
// travel in the fragment's arguments, so a fragment recreated by its FragmentManager shows the
// same. The API key is not needed, as nothing is fetched.
package io.mapwize.mapwizeui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.mapwize.mapwizesdk.core.MapwizeConfiguration;
import io.mapwize.mapwizesdk.map.MapOptions;

public class MapwizeFragment extends Fragment {

    private static final String ARG_VENUE_ID = "venueId";
    private static final String ARG_PLACE_ID = "placeId";
    private static final String ARG_LANGUAGE = "language";

    public static MapwizeFragment newInstance(MapwizeConfiguration configuration, MapOptions options,
                                              MapwizeFragmentUISettings uiSettings) {
        return newInstance(options, uiSettings);
    }

    public static MapwizeFragment newInstance(MapOptions options, MapwizeFragmentUISettings uiSettings) {
        Bundle args = new Bundle();
        args.putString(ARG_VENUE_ID, options.getVenueId());
        args.putString(ARG_PLACE_ID, options.getPlaceId());
        args.putString(ARG_LANGUAGE, options.getLanguage());
        MapwizeFragment fragment = new MapwizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The options this map was opened with.
     */
    public MapOptions getMapOptions() {
        Bundle args = requireArguments();
        return new MapOptions.Builder()
                .centerOnVenue(args.getString(ARG_VENUE_ID))
                .centerOnPlace(args.getString(ARG_PLACE_ID))
                .language(args.getString(ARG_LANGUAGE))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapOptions options = getMapOptions();
        String venueId = options.getVenueId();
        StringBuilder text = new StringBuilder("Venue: ").append(venueId == null ? "none" : venueId);
        if (options.getPlaceId() != null) {
            text.append("\nPlace: ").append(options.getPlaceId());
        }
        TextView view = new TextView(inflater.getContext());
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
