/*
 * Shows an indoor map in a Mapwize fragment, centred either on one place named by an intent extra
 * or on the current venue. onCreate takes the venue from MelvonorActivity, or fetches it by the id
 * MapwizeWrapper gives. It then calls displayPlace when a place id is set and defaultDisplay
 * otherwise, and every failed lookup in displayPlace also falls back to defaultDisplay. Both paths
 * build map options with the language stored in shared preferences and swap the fragment into
 * fragmentContainer. The permission callbacks turn on the Mapbox location component once location
 * access is granted, and enableLocationComponent asks for that access through a PermissionsManager
 * when it is missing.
 */
package com.melvonor.melvonor.endpoint.mapwize;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import io.mapwize.mapwizesdk.api.ApiCallback;
import io.mapwize.mapwizesdk.api.MapwizeApiFactory;
import io.mapwize.mapwizesdk.api.ParsedUrlObject;
import io.mapwize.mapwizesdk.api.Place;
import io.mapwize.mapwizesdk.api.Venue;
import io.mapwize.mapwizesdk.core.MapwizeConfiguration;
import io.mapwize.mapwizesdk.map.MapOptions;
import io.mapwize.mapwizeui.MapwizeFragment;
import io.mapwize.mapwizeui.MapwizeFragmentUISettings;
import io.mapwize.mapwizeui.MapwizeUIView;

import java.util.List;
import java.util.Locale;

/**
 * Acts as the PermissionsListener handed to PermissionsManager in enableLocationComponent, so
 * onPermissionResult receives the outcome of the location request.
 */
public class MapwizeActivity extends AppCompatActivity implements MapwizeUIView.OnViewInteractionListener, PermissionsListener {


    /**
     * Intent extra key whose value is read into placeId in onCreate.
     */
    public final static String PLACE_ID = "PLACEID";
    public final static String VENUE_ID = "VENUEID";
    private final static String TAG = "MapwizeActivity";
    /**
     * Empty by default, so without a PLACEID extra onCreate picks the venue-centred default
     * display; otherwise holds either a URL or a place alias, which displayPlace tells apart.
     */
    private transient String placeId = "";
    /**
     * Venue used to restrict and centre the map; null until it is taken from MelvonorActivity or
     * set by the venue fetch in onCreate.
     */
    private transient Venue venue;
    private MapwizeConfiguration config;
    private Place placeForDisplay;
    /**
     * Set only by displayPlace; defaultDisplay builds its own local fragment and leaves this field
     * as it was.
     */
    private MapwizeFragment mapwizeFragment;
    /**
     * Created only in enableLocationComponent when permission is missing, and used in
     * onRequestPermissionsResult only after mapboxMap is checked.
     */
    private transient PermissionsManager permissionsManager;
    private transient MapboxMap mapboxMap;
    private transient LocationComponent locationComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((Config) getApplicationContext()).applyThemePreference(this);

        setContentView(R.layout.fragment_mapwize);
        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setElevation(12);
        setSupportActionBar(toolbar);

        /*
         * Whiteify back button.
         */
        Drawable upArrow;
        // On N and later the vector arrow is inflated with VectorDrawableCompat against the
        // application theme; older versions load it through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upArrow = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_arrow_back_black_24dp, getApplicationContext().getTheme());
        } else {
            upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        }

        if (upArrow !=null) {
            // SRC_ATOP keeps the arrow's shape and replaces its colour with white.
            upArrow.setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            // getSupportActionBar returns the toolbar just passed to setSupportActionBar, so it is
            // available here.
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // May be null, in which case the block below fetches the venue asynchronously.
        venue = MelvonorActivity.Companion.getCurrentVenue();

        // Optional place to display, passed as extra
        if (getIntent().hasExtra(PLACE_ID)) {
            placeId = getIntent().getStringExtra(PLACE_ID);
        }
        // This configuration is reused for every API call and every MapwizeFragment this activity
        // creates.
        config = new MapwizeWrapper().getConfiguration(getApplicationContext());

        if(venue == null) {
            // When no venue was known, this callback alone decides between the place view and the
            // default view once the venue arrives.
            MapwizeApiFactory.getApi(config).getVenue(new MapwizeWrapper().getCurrentVenue(getApplicationContext()), new ApiCallback<Venue>() {
                @Override
                public void onSuccess(@NonNull Venue venue) {
                    MapwizeWrapperAppCompatActivity.Companion.setCurrentVenue(venue);
                    setVenue(venue);
                    if(placeId.isEmpty()) {
                        defaultDisplay();
                    } else {
                        displayPlace();
                    }
                }
                @Override
                public void onFailure(@NonNull Throwable t) {
                    defaultDisplay();
                }
            });
        }

        // This covers the case where the venue was already known; when it was null, neither branch
        // runs here and the callback above chooses the display.
        if (venue != null && (placeId != null && !placeId.isEmpty())) {
            displayPlace();
        } else if(venue != null && placeId != null) {
            defaultDisplay();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    private void displayPlace() {

        // Re-fetches the venue by id; on failure the default view is shown, and on success the
        // callback's own venue object is used by the alias lookup.
        MapwizeApiFactory.getApi(config).getVenue(venue.getId(), new ApiCallback<Venue>() {
            @Override
            public void onSuccess(@NonNull Venue venue) {
                /* The place id is either a Mapwize URL or a place alias. */
                boolean isInternetLink = URLUtil.isValidUrl(placeId);

                if(isInternetLink) {
                    MapwizeApiFactory.getApi(config).getParsedUrlObject(placeId, new ApiCallback<ParsedUrlObject>() {
                        @Override
                        public void onSuccess(@NonNull ParsedUrlObject result) {
                            // The map is restricted to the venue carried by the parsed URL, which
                            // may differ from the venue fetched above.
                            placeForDisplay = result.getPlace();
                            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // A stored language such as "de" gives "de"; with nothing stored on an
                            // English device, the default gives "en".
                            final Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));
                            MapOptions mapOptions = new MapOptions.Builder().restrictContentToVenue(result.getVenue()).centerOnPlace(placeForDisplay).language(locale.getLanguage()).build();
                            // Hides the menu button and keeps the follow-user button visible; all
                            // three display paths use these same settings.
                            MapwizeFragmentUISettings uiSettings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();
                            try {
                                mapwizeFragment = MapwizeFragment.newInstance(config, mapOptions, uiSettings);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                // replace removes whatever fragment the container holds, so a
                                // later call swaps the shown map again.
                                transaction.replace(R.id.fragmentContainer, mapwizeFragment, "tag");
                                transaction.commit();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            defaultDisplay();
                        }
                    });
                } else{
                    // Resolves the alias inside the venue returned by the fetch above.
                    MapwizeApiFactory.getApi(config).getPlaceWithAlias(placeId, venue, new ApiCallback<Place>() {
                        @Override
                        public void onSuccess(@NonNull Place place) {
                            placeForDisplay = place;
                            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            final Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));
                            MapOptions mapOptions = new MapOptions.Builder().restrictContentToVenue(venue).centerOnPlace(placeForDisplay).language(locale.getLanguage()).build();
                            MapwizeFragmentUISettings uiSettings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();
                            try {
                                mapwizeFragment = MapwizeFragment.newInstance(config, mapOptions, uiSettings);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.fragmentContainer, mapwizeFragment, "tag");
                                transaction.commit();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            // An alias that cannot be resolved falls back to the venue-centred
                            // view.
                            defaultDisplay();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                defaultDisplay();
            }
        });

    }

    private void defaultDisplay() {
        // Posted to the UI thread because this method is also reached from API callbacks; the
        // not-found toast shows on every call, including when no place id was given.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.not_found), Toast.LENGTH_SHORT).show());

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Locale locale = new Locale(sharedPref.getString("language", Locale.getDefault().getLanguage()));
        // Without a venue, the map only gets a language and is neither restricted nor centred.
        MapOptions mapOptions = new MapOptions.Builder().language(locale.getLanguage()).build();
        if(venue != null) {
            mapOptions = new MapOptions.Builder().restrictContentToVenue(venue).centerOnVenue(venue).language(locale.getLanguage()).build();
        }
        MapwizeFragmentUISettings uiSettings = new MapwizeFragmentUISettings.Builder().menuButtonHidden(true).followUserButtonHidden(false).build();
        try {
            MapwizeFragment fragment = MapwizeFragment.newInstance(config, mapOptions, uiSettings);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment, "tag");
            transaction.commit();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only when mapboxMap is set; the manager then reports back through
        // onPermissionResult.
        if (mapboxMap != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            // getStyle passes the loaded style to enableLocationComponent, which needs it to
            // activate the component.
            mapboxMap.getStyle(this::enableLocationComponent);
        }
    }

    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Draws the location puck at elevation 5.
            LocationComponentOptions locationComponentOptions = LocationComponentOptions.builder(this).elevation(5).build();
            locationComponent = mapboxMap.getLocationComponent();
            LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions.builder(this, loadedMapStyle).locationComponentOptions(locationComponentOptions).build();
            // Activation has to happen before setLocationComponentEnabled, which Mapbox rejects on
            // a component that was never activated.
            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            locationComponent.setLocationComponentEnabled(true);
        } else {
            // The request outcome comes back through onRequestPermissionsResult and then
            // onPermissionResult, which calls this method again once access is granted.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }
}
