/*
 * Chooses which Mapwize map to show for the signed-in user's campus and an optional selected
 * position, and swaps the map screen in and out of MelvonorActivity. overrideMenuBehavior is the
 * entry point: for the map menu item it records a Countly view, builds the API-key configuration
 * with getConfiguration(context, position) and the venue with setVenueId, then on the UI thread
 * hides the pager and commits one transaction that puts a selection fragment in R.id.container and
 * a MapwizeFragment in R.id.mapwize_view; for other items it tears those down. changeMapwize later
 * swaps only the map fragment when another position is picked. The activity's mapwizeFragment
 * field is the handle these paths share, and the companion's currentVenue records the last venue
 * resolved by setVenueId or getCurrentVenue.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.view.Menu
import android.view.View
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.MapwizeWrapperInterface
import com.melvonor.melvonor.utils.Tools
import com.mapbox.mapboxsdk.Mapbox
import io.mapwize.mapwizesdk.core.MapwizeConfiguration
import io.mapwize.mapwizesdk.map.MapOptions
import io.mapwize.mapwizeui.MapwizeFragment
import io.mapwize.mapwizeui.MapwizeFragmentUISettings
import java.util.Locale
import ly.count.android.sdk.Countly

/**
 * Mapwize map integration: picks the API key and venue for the user's campus
 * and shows or hides the map screen.
 */

class MapwizeWrapper : MapwizeWrapperInterface {

    /**
     * Returns true once it has scheduled the map screen for R.id.nav_mapwize; for any other res it
     * returns null, after scheduling removal of the map if the activity still holds one. The view
     * work goes through runOnUiThread, so when this is called off the main thread the method can
     * return before any fragment changes.
     */
    override fun overrideMenuBehavior(
        context: Context,
        res: Int,
        activity: MelvonorActivity
    ): Boolean? {
        if (res == R.id.nav_mapwize) {
            // Logged-in users with Countly available record the user view. Visitors record the
            // public view, also only with Countly available.
            if (LoginTools.isLogged(context) && CountlyWrapper().isCountlyAvailable(context)) {
                // control if user open map screen
                Countly.sharedInstance()
                    .views()
                    .recordView(activity.getString(R.string.countly_map_user))
            } else if (CountlyWrapper().isCountlyAvailable(context)) {
                Countly.sharedInstance()
                    .views()
                    .recordView(activity.getString(R.string.countly_map_public))
            }
            activity.setTitle(R.string.action_mapwize)

            // The key and the venue are both derived from the selected position, so the map opens
            // with a matching pair; with an empty position each falls back to the user's campus.
            // setVenueId also overwrites the shared currentVenue as a side effect.
            val configuration = getConfiguration(context, MapwizeWithSelectionFragment.getPosition(context))
            val position = MapwizeWithSelectionFragment.getPosition(context)
            val venueId = setVenueId(position, activity)

            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // The stored language preference wins, and the device language is the default when the
            // key is missing.
            val currentLanguage = prefs.getString("language", Locale.getDefault().language)
            // Wrapping the code in Locale normalizes it before it reaches MapOptions, e.g. a
            // stored "EN" gives locale.language "en".
            val locale = Locale(currentLanguage!!)


            // All view and fragment changes are posted to the UI thread; the key, venue and locale
            // computed above are captured by the lambda.
            activity.runOnUiThread {

                // The toolbar is removed and the pager hidden so the mapWize view takes the
                // screen.
                Tools.removeToolbar(activity)
                activity.mapWize?.visibility = View.VISIBLE
                activity.viewPager.visibility = View.GONE

                // Initializes the Mapbox singleton before the Mapwize fragment that draws through
                // it is built.
                Mapbox.getInstance(context, "pk.mapwize")

                // The map is both restricted to and centred on the chosen venue, and its labels
                // use the preferred language.
                val mapOptions = MapOptions.Builder()
                    .restrictContentToVenueId(venueId)
                    .centerOnVenue(venueId)
                    .language(locale.language)
                    .build()

                val settings = MapwizeFragmentUISettings.Builder()
                    .menuButtonHidden(true)
                    .followUserButtonHidden(false)
                    .build()

                // One transaction fills both containers, so the selection fragment and the map are
                // committed together rather than one showing up without the other.
                val transaction =
                    activity.supportFragmentManager.beginTransaction()
                // The selection fragment replaces whatever fragment the activity was showing in
                // R.id.container.
                transaction.replace(
                    R.id.container, MapwizeWithSelectionFragment.newInstance()
                )

                val mapwizeFragment =
                    MapwizeFragment.newInstance(configuration, mapOptions, settings)
                // The reference is stored on the activity so the teardown branch below and
                // changeMapwize can find this fragment; they use this field rather than searching
                // the fragment manager for the map.
                activity.mapwizeFragment = mapwizeFragment
                transaction.replace(
                    R.id.mapwize_view,
                    mapwizeFragment
                )
                // commit schedules the transaction on the main thread instead of running it at
                // once.
                transaction.commit()
            }
            return true
        } else {
            activity.runOnUiThread {
                // Teardown runs only while a map fragment is held; with a null reference, because
                // the map was never shown or was already removed, this branch does nothing, so
                // further calls with other menu items have no effect.
                activity.mapwizeFragment?.let { mapwizeFragment ->
                    activity.mapWize?.visibility = View.GONE

                    // The selection fragments and the map leave in one transaction, mirroring how
                    // they were added.
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // find each selection fragment and remove it if it exists
                    val fragments = activity.supportFragmentManager.fragments
                    // Every MapwizeWithSelectionFragment attached to the manager is removed, not
                    // just one; other fragment types in the list are left alone.
                    for (fragmentItem in fragments.filterIsInstance<MapwizeWithSelectionFragment>()) {
                        transaction.remove(fragmentItem)
                    }
                    transaction.remove(mapwizeFragment)

                    // The commit is asynchronous, so the visibility changes below take effect
                    // before the fragments are actually removed.
                    transaction.commit()


                        // The pager and tabs come back, and clearing the reference marks the map
                        // as closed for the next call.
                        activity.viewPager.visibility = View.VISIBLE
                        activity.tabLayout.visibility = View.VISIBLE
                        activity.mapwizeFragment = null

                }
            }
        }
        return null
    }

    /**
     * Maps the user's campus string to a Mapwize API key, grouping city and training-centre
     * variants under one key per city, and builds the configuration with telemetry turned off.
     * Tests run in order and the first match wins; an unknown or missing campus gets CONFIG. For
     * example, a campus equal to paris_fashion_school_city returns CONFIG_PARIS_FASHION_SCHOOL.
     */
    fun getConfiguration(context: Context): MapwizeConfiguration {
        val campusUser = LoginTools.getCampus(context)
        val apiKey = if (campusUser == context.getString(R.string.shanghai_school) ||
            campusUser == context.getString(R.string.shanghai_training_centre) ||
            campusUser==context.getString(R.string.shanghai_training_centre_city)){
            CONFIG_SHANGHAI_SCHOOL
        } else if (campusUser == context.getString(R.string.shenzhen_training_centre) ||
            campusUser==context.getString(R.string.shenzhen_training_centre_city)) {
            CONFIG_SHENZHEN_TRAINING_CENTRE
        } else if (campusUser == context.getString(R.string.mumbai_fashion_school) ||
            campusUser==context.getString(R.string.mumbai_fashion_school_city)) {
            CONFIG_MUMBAI_FASHION_SCHOOL
        } else if (campusUser == context.getString(R.string.milano_design_school)) {
            CONFIG_MILANO_DESIGN_SCHOOL
        } else if (campusUser == context.getString(R.string.london_design_school) ||
            campusUser==context.getString(R.string.london_fashion_school) ||
            campusUser==context.getString(R.string.london_fashion_design_school_city)) {
            CONFIG_LONDON_DESIGN_SCHOOL
        } else if (campusUser == context.getString(R.string.firenze_fashion_school) ||
            campusUser==context.getString(R.string.firenze_fashion_school_fashion_art) ||
            campusUser==context.getString(R.string.firenze_design_school)||
            campusUser==context.getString(R.string.firenze_arts_school)) {
            CONFIG_FIRENZE_FASHION_SCHOOL
        } else if (campusUser == context.getString(R.string.paris_fashion_school) ||
            campusUser==context.getString(R.string.paris_fashion_school_city)) {
            CONFIG_PARIS_FASHION_SCHOOL
        } else if (campusUser == context.getString(R.string.milano_fashion_school)) {
            // milano_fashion_school gets CONFIG here, the same key as the final else; its
            // position-specific keys are chosen in the two-argument getConfiguration, which calls
            // this method for that campus only when the position is null or blank.
            CONFIG
        } else if (campusUser == context.getString(R.string.milano_fashion_school_city)) {
            // The Milano city campus gets its own design-school key rather than the CONFIG
            // default.
            CONFIG_MILANO_DESIGN_SCHOOL_CITY
        } else if (campusUser == context.getString(R.string.miami_fashion_school) ||
            campusUser == context.getString(R.string.miami_fashion_school_city)) {
            CONFIG_MIAMI_FASHION_SCHOOL
        } else {
            CONFIG
        }

        return MapwizeConfiguration.Builder(context, apiKey)
            .telemetryEnable(false)
            .build()
    }

    /**
     * Swaps only the map for a newly selected position. The selection fragment in R.id.container
     * stays, and the key and venue are rebuilt together from selectedPosition.
     */
    fun changeMapwize(selectedPosition: String, activity: MelvonorActivity) {
        // Unlike overrideMenuBehavior, nothing here touches the toolbar, pager, tabs or mapWize
        // visibility, so this expects the map screen to be showing already.
        val configuration = getConfiguration(activity, selectedPosition)
        val venueId = setVenueId(selectedPosition, activity)
        // The elvis fallback gives the device language when the preference is missing, without
        // needing !!.
        val currentLanguage = PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("language", null) ?: Locale.getDefault().language
        val locale = Locale(currentLanguage)

        activity.runOnUiThread {
            val mapOptions = MapOptions.Builder()
                .restrictContentToVenueId(venueId)
                .centerOnVenue(venueId)
                .language(locale.language)
                .build()

            // A fresh MapwizeFragment is built on each call with the same UI settings as
            // overrideMenuBehavior; replacing R.id.mapwize_view drops the previous map, and
            // updating the activity field means later teardown removes this new one.
            val mapwizeFragment = MapwizeFragment.newInstance(
                configuration,
                mapOptions,
                MapwizeFragmentUISettings.Builder()
                    .menuButtonHidden(true)
                    .followUserButtonHidden(false)
                    .build()
            )
            activity.mapwizeFragment = mapwizeFragment
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mapwize_view, mapwizeFragment)
                .commit()
        }
    }

    /**
     * Only the milano_fashion_school and milano_fashion_school_city campuses read positionId;
     * every other campus, and a null or blank position, fall back to the campus lookup in
     * getConfiguration(context). The position is matched as a string: for milano_fashion_school
     * "1" gives the SAN key and anything else the VERRI key; for the city campus "1" gives the
     * design key, "2" SAN, "3" VERRI and anything else the design key.
     */
    override fun getConfiguration(
        context: Context,
        positionId: String?
    ): MapwizeConfiguration {
        if (context.resources.getString(R.string.milano_fashion_school) == LoginTools.getCampus(context)) {
            val configuration: MapwizeConfiguration
            if (positionId.isNotNullOrBlank()) {
                // The when only picks a builder; the single trailing build() applies to whichever
                // branch ran.
                configuration = when (positionId) {
                    "1" -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_FASHION_SCHOOL_SAN)
                    }

                    "2" -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_FASHION_SCHOOL_VERRI)
                    }

                    else -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_FASHION_SCHOOL_VERRI)
                    }
                }
                    .build()
            } else {
                configuration = getConfiguration(context)
            }
            return configuration
        } else if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                context
            )
        ) {
            val configuration: MapwizeConfiguration
            if (positionId.isNotNullOrBlank()) {
                configuration = when (positionId) {
                    "1" -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_DESIGN_SCHOOL)
                    }

                    "2" -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_FASHION_SCHOOL_SAN)
                    }
                    "3" -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_FASHION_SCHOOL_VERRI)
                    }

                    else -> {
                        MapwizeConfiguration.Builder(context, CONFIG_MILANO_DESIGN_SCHOOL)
                    }
                }
                    .build()
            } else {
                configuration = getConfiguration(context)
            }

            return configuration
        } else {
            return getConfiguration(context)
        }
    }

    /**
     * The three school-array methods test the campus in the same order with the same branches, so
     * for one campus the names array, its resource id and the ids array all come from the matching
     * ci3, sc1 or default set. A change to one branch needs the same change in the other two.
     */
    override fun getStringArraySchools(context: Context): Array<String> {
        return if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                context
            )
        ) {
            context.resources.getStringArray(R.array.schools_mapwize_ci3)
        } else if (context.resources.getString(R.string.milano_fashion_school) == LoginTools.getCampus(
                context
            )
        ) {
            context.resources.getStringArray(R.array.schools_mapwize_sc1)
        } else {
            context.resources.getStringArray(R.array.schools_mapwize)
        }
    }

    /**
     * Returns the resource id of the same array that getStringArraySchools loads, for callers that
     * need the id instead of the contents.
     */
    override fun getIntArraySchools(context: Context): Int {
        return if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                context
            )
        ) {
            R.array.schools_mapwize_ci3
        } else if (context.resources.getString(R.string.milano_fashion_school) == LoginTools.getCampus(
                context
            )
        ) {
            R.array.schools_mapwize_sc1
        } else {
            R.array.schools_mapwize
        }
    }

    /**
     * Same campus tests again, returning the ids array from the same ci3, sc1 or default set as
     * the names.
     */
    override fun getStringArraySchoolsIds(context: Context): Array<String> {
        return if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                context
            )
        ) {
            context.resources.getStringArray(R.array.schools_id_ci3)
        } else if (context.resources.getString(R.string.milano_fashion_school) == LoginTools.getCampus(
                context
            )
        ) {
            context.resources.getStringArray(R.array.schools_id_sc1)
        } else {
            context.resources.getStringArray(R.array.schools_id)
        }
    }


    /**
     * Picks the venue for the selected position, or for the user's campus when
     * no position is selected, and stores it as the current venue.
     */
    private fun setVenueId(positionId: String, context: Context): String {
        // Only an empty string takes the campus lookup; a whitespace-only position is not empty
        // and goes to the position branch, where it lands in else.
        if (positionId.isEmpty()) {
            val campusUser = LoginTools.getCampus(context)
            return when (campusUser) {
                context.getString(R.string.shanghai_school) -> {
                    currentVenue = VENUE_SHANGHAI_SCHOOL
                    VENUE_SHANGHAI_SCHOOL
                }
                context.getString(R.string.shanghai_training_centre) -> {
                    currentVenue = VENUE_SHANGHAI_TRAINING_CENTRE
                    VENUE_SHANGHAI_TRAINING_CENTRE
                }
                context.getString(R.string.shanghai_training_centre_city) -> {
                    currentVenue = VENUE_SHANGHAI_TRAINING_CENTRE_CITY
                    VENUE_SHANGHAI_TRAINING_CENTRE_CITY
                }
                context.getString(R.string.shenzhen_training_centre) -> {
                    currentVenue = VENUE_SHENZHEN_TRAINING_CENTRE
                    VENUE_SHENZHEN_TRAINING_CENTRE
                }
                context.getString(R.string.shenzhen_training_centre_city) -> {
                    currentVenue = VENUE_SHENZHEN_TRAINING_CENTRE_CITY
                    VENUE_SHENZHEN_TRAINING_CENTRE_CITY
                }
                context.getString(R.string.mumbai_fashion_school) -> {
                    currentVenue = VENUE_MUMBAI_FASHION_SCHOOL
                    VENUE_MUMBAI_FASHION_SCHOOL
                }
                context.getString(R.string.mumbai_fashion_school_city) -> {
                    currentVenue = VENUE_MUMBAI_FASHION_SCHOOL_CITY
                    VENUE_MUMBAI_FASHION_SCHOOL_CITY
                }
                context.getString(R.string.milano_design_school) -> {
                    currentVenue = VENUE_MILANO_DESIGN_SCHOOL
                    VENUE_MILANO_DESIGN_SCHOOL
                }
                context.getString(R.string.london_design_school) -> {
                    currentVenue = VENUE_LONDON_DESIGN_SCHOOL
                    VENUE_LONDON_DESIGN_SCHOOL
                }
                context.getString(R.string.london_fashion_school) -> {
                    currentVenue = VENUE_LONDON_FASHION_SCHOOL
                    VENUE_LONDON_FASHION_SCHOOL
                }
                context.getString(R.string.london_fashion_design_school_city) -> {
                    currentVenue = VENUE_LONDON_FASHION_DESIGN_SCHOOL_CITY
                    VENUE_LONDON_FASHION_DESIGN_SCHOOL_CITY
                }
                context.getString(R.string.firenze_fashion_school) -> {
                    currentVenue = VENUE_FIRENZE_FASHION_SCHOOL
                    VENUE_FIRENZE_FASHION_SCHOOL
                }
                context.getString(R.string.miami_fashion_school) -> {
                    currentVenue = VENUE_MIAMI_FASHION_SCHOOL
                    VENUE_MIAMI_FASHION_SCHOOL
                }
                context.getString(R.string.miami_fashion_school_city) -> {
                    currentVenue = VENUE_MIAMI_FASHION_SCHOOL_CITY
                    VENUE_MIAMI_FASHION_SCHOOL_CITY
                }
                context.getString(R.string.paris_fashion_school) -> {
                    currentVenue = VENUE_PARIS_FASHION_SCHOOL
                    VENUE_PARIS_FASHION_SCHOOL
                }
                context.getString(R.string.paris_fashion_school_city) -> {
                    currentVenue = VENUE_PARIS_FASHION_SCHOOL_CITY
                    VENUE_PARIS_FASHION_SCHOOL_CITY
                }
                context.getString(R.string.firenze_design_school) -> {
                    currentVenue = VENUE_FIRENZE_DESIGN_SCHOOL
                    VENUE_FIRENZE_DESIGN_SCHOOL
                }
                context.getString(R.string.firenze_arts_school) -> {
                    currentVenue = VENUE_FIRENZE_ARTS_SCHOOL
                    VENUE_FIRENZE_ARTS_SCHOOL
                }
                context.getString(R.string.firenze_fashion_school_fashion_art) -> {
                    currentVenue = VENUE_FIRENZE_FASHION_ART_SCHOOL_CITY
                    VENUE_FIRENZE_FASHION_ART_SCHOOL_CITY
                }
                // With no position, the Milano city campus gets the design-school city venue,
                // which pairs with the design-school key getConfiguration(context) picks for it.
                context.getString(R.string.milano_fashion_school_city) -> {
                    currentVenue = VENUE_MILANO_DESIGN_SCHOOL_CITY
                    VENUE_MILANO_DESIGN_SCHOOL_CITY
                }
                else -> {
                    // milano_fashion_school has no case of its own here and lands on VENUE, as
                    // does an unknown campus.
                    currentVenue = VENUE
                    VENUE
                }
            }
        } else {
            // A non-empty position is read against the Milano venues whatever the user's campus,
            // except that "1" and "2" also check for milano_fashion_school_city. Example: that
            // city campus with "2" gives VENUE, any other campus with "2" gives
            // VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI; "3" always gives the VERRI venue and any
            // unlisted position the design-city venue.
            return when (positionId) {
                "1" -> {
                    if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                            context
                        )
                    ) {
                        currentVenue = VENUE_MILANO_DESIGN_SCHOOL_CITY
                        // The explicit return leaves setVenueId straight from inside the when
                        // branch, skipping the default assignment below it.
                        return VENUE_MILANO_DESIGN_SCHOOL_CITY
                    }
                    currentVenue = VENUE
                    VENUE
                }

                "2" -> {
                    if (context.resources.getString(R.string.milano_fashion_school_city) == LoginTools.getCampus(
                            context
                        )
                    ) {
                        currentVenue = VENUE
                        return VENUE
                    }
                    currentVenue = VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI
                    VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI
                }

                "3" -> {
                    currentVenue = VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI
                    VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI
                }

                else -> {
                    currentVenue = VENUE_MILANO_DESIGN_SCHOOL_CITY
                    VENUE_MILANO_DESIGN_SCHOOL_CITY
                }
            }
        }
    }

    // the category search is not used on the map screen
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs the MapwizeWrapperInterface implementation first, then hides the item.
        super.onPrepareOptionsMenu(menu)

        val searchItem = menu.findItem(R.id.action_search_categories)
        // findItem returns null when the menu has no such item, so a menu without category search
        // is left unchanged.
        if (searchItem != null) {
            searchItem.isVisible = false
        }
    }

    /**
     * currentVenue is mutable state shared by every instance: setVenueId and getCurrentVenue
     * overwrite it, and it starts at VENUE.
     */
    companion object {
        private const val TAG = "MapwizeWrapper"
        var currentVenue = VENUE

        /**
         * Keys and venue ids are grouped per city: constants for variants of one city hold
         * identical strings, so campuses in the same city share a map. VENUE holds the same id as
         * VENUE_MILANO_FASHION_SCHOOL_SAN.
         */
        private const val CONFIG = "YOUR_MAPWIZE_API_KEY_MILANO_SAN"
        const val VENUE = "60ddcbce39a03c0014d63ed7"
        private const val CONFIG_MILANO_FASHION_SCHOOL_CITY_SAN = "YOUR_MAPWIZE_API_KEY_MILANO_SAN"
        const val VENUE_MILANO_FASHION_SCHOOL_CITY_SAN = "60ddcbce39a03c0014d63ed7"
        private const val CONFIG_MILANO_FASHION_SCHOOL_SAN = "YOUR_MAPWIZE_API_KEY_MILANO_SAN"
        const val VENUE_MILANO_FASHION_SCHOOL_SAN = "60ddcbce39a03c0014d63ed7"
        private const val CONFIG_MILANO_FASHION_SCHOOL_CITY_VERRI = "YOUR_MAPWIZE_API_KEY_MILANO_VERRI"
        const val VENUE_MILANO_FASHION_SCHOOL_CITY_VERRI = "60ed8c01dfdc4e0014e2ef4e"
        private const val CONFIG_MILANO_FASHION_SCHOOL_VERRI = "YOUR_MAPWIZE_API_KEY_MILANO_VERRI"
        const val VENUE_MILANO_FASHION_SCHOOL_VERRI = "60ed8c01dfdc4e0014e2ef4e"
        private const val CONFIG_MILANO_DESIGN_SCHOOL = "YOUR_MAPWIZE_API_KEY_MILANO_DESIGN"
        const val VENUE_MILANO_DESIGN_SCHOOL = "60ed8e03dfdc4e0014e2ef63"
        private const val CONFIG_MILANO_DESIGN_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_MILANO_DESIGN"
        const val VENUE_MILANO_DESIGN_SCHOOL_CITY = "60ed8e03dfdc4e0014e2ef63"
        private const val CONFIG_FIRENZE_FASHION_SCHOOL = "YOUR_MAPWIZE_API_KEY_FIRENZE"
        const val VENUE_FIRENZE_FASHION_SCHOOL = "60ed7d4d0198f900141f9254"
        private const val CONFIG_FIRENZE_DESIGN_SCHOOL = "YOUR_MAPWIZE_API_KEY_FIRENZE"
        const val VENUE_FIRENZE_DESIGN_SCHOOL = "60ed7d4d0198f900141f9254"
        private const val CONFIG_FIRENZE_ARTS_SCHOOL = "YOUR_MAPWIZE_API_KEY_FIRENZE"
        const val VENUE_FIRENZE_ARTS_SCHOOL = "60ed7d4d0198f900141f9254"
        private const val CONFIG_FIRENZE_FASHION_ART_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_FIRENZE"
        const val VENUE_FIRENZE_FASHION_ART_SCHOOL_CITY = "60ed7d4d0198f900141f9254"
        private const val CONFIG_LONDON_DESIGN_SCHOOL = "YOUR_MAPWIZE_API_KEY_LONDON"
        const val VENUE_LONDON_DESIGN_SCHOOL = "60ed81dfdfdc4e0014e2ee3f"
        private const val CONFIG_LONDON_FASHION_SCHOOL = "YOUR_MAPWIZE_API_KEY_LONDON"
        const val VENUE_LONDON_FASHION_SCHOOL = "60ed81dfdfdc4e0014e2ee3f"
        private const val CONFIG_LONDON_FASHION_DESIGN_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_LONDON"
        const val VENUE_LONDON_FASHION_DESIGN_SCHOOL_CITY = "60ed81dfdfdc4e0014e2ee3f"
        private const val CONFIG_MIAMI_FASHION_SCHOOL = "YOUR_MAPWIZE_API_KEY_MIAMI"
        const val VENUE_MIAMI_FASHION_SCHOOL = "60ed829b8e04120014653789"
        private const val CONFIG_MIAMI_FASHION_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_MIAMI"
        const val VENUE_MIAMI_FASHION_SCHOOL_CITY = "60ed829b8e04120014653789"
        private const val CONFIG_PARIS_FASHION_SCHOOL = "YOUR_MAPWIZE_API_KEY_PARIS"
        const val VENUE_PARIS_FASHION_SCHOOL = "60ed882d8e041200146537d3"
        private const val CONFIG_PARIS_FASHION_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_PARIS"
        const val VENUE_PARIS_FASHION_SCHOOL_CITY = "60ed882d8e041200146537d3"
        private const val CONFIG_MUMBAI_FASHION_SCHOOL = "YOUR_MAPWIZE_API_KEY_MUMBAI"
        const val VENUE_MUMBAI_FASHION_SCHOOL = "60ed86848e041200146537be"
        private const val CONFIG_MUMBAI_FASHION_SCHOOL_CITY = "YOUR_MAPWIZE_API_KEY_MUMBAI"
        const val VENUE_MUMBAI_FASHION_SCHOOL_CITY = "60ed86848e041200146537be"
        private const val CONFIG_SHANGHAI_SCHOOL = "YOUR_MAPWIZE_API_KEY_SHANGHAI"
        const val VENUE_SHANGHAI_SCHOOL = "60ed932e9b0df5001403ab5e"
        private const val CONFIG_SHANGHAI_TRAINING_CENTRE = "YOUR_MAPWIZE_API_KEY_SHANGHAI"
        const val VENUE_SHANGHAI_TRAINING_CENTRE = "60ed932e9b0df5001403ab5e"
        private const val CONFIG_SHANGHAI_TRAINING_CENTRE_CITY = "YOUR_MAPWIZE_API_KEY_SHANGHAI"
        const val VENUE_SHANGHAI_TRAINING_CENTRE_CITY = "60ed932e9b0df5001403ab5e"
        private const val CONFIG_SHENZHEN_TRAINING_CENTRE = "YOUR_MAPWIZE_API_KEY_SHENZHEN"
        const val VENUE_SHENZHEN_TRAINING_CENTRE = "60ed9a469b0df5001403ab91"
        private const val CONFIG_SHENZHEN_TRAINING_CENTRE_CITY = "YOUR_MAPWIZE_API_KEY_SHENZHEN"
        const val VENUE_SHENZHEN_TRAINING_CENTRE_CITY = "60ed9a469b0df5001403ab91"
    }

    /**
     * Resolves one venue per city from the campus alone, ignoring any selected position, and also
     * writes it to the shared currentVenue. Variants collapse to a single constant, e.g.
     * firenze_arts_school returns VENUE_FIRENZE_FASHION_SCHOOL; milano_fashion_school returns
     * VENUE_MILANO_FASHION_SCHOOL_SAN and the Milano city campus VENUE_MILANO_DESIGN_SCHOOL_CITY.
     * With a null context each context?.getString yields null, so every test compares the campus
     * with null.
     */
    override fun getCurrentVenue(context: Context?): String {
        val campusUser = LoginTools.getCampus(context)

        val currentVenue: String = if (campusUser == context?.getString(R.string.firenze_arts_school) ||
            campusUser== context?.getString(R.string.firenze_design_school) ||
            campusUser== context?.getString(R.string.firenze_fashion_school)||
            campusUser== context?.getString(R.string.firenze_fashion_school_fashion_art)) {
            VENUE_FIRENZE_FASHION_SCHOOL
        } else if (campusUser == context?.getString(R.string.london_design_school) ||
            campusUser== context?.getString(R.string.london_fashion_design_school_city) ||
            campusUser== context?.getString(R.string.london_fashion_school)) {
            VENUE_LONDON_DESIGN_SCHOOL
        } else if (campusUser == context?.getString(R.string.miami_fashion_school) ||
            campusUser == context?.getString(R.string.miami_fashion_school_city)) {
            VENUE_MIAMI_FASHION_SCHOOL
        } else if (campusUser == context?.getString(R.string.milano_design_school)) {
            VENUE_MILANO_DESIGN_SCHOOL
        } else if (campusUser == context?.getString(R.string.milano_fashion_school)) {
            VENUE_MILANO_FASHION_SCHOOL_SAN
        } else if (campusUser == context?.getString(R.string.milano_fashion_school_city)) {
            VENUE_MILANO_DESIGN_SCHOOL_CITY
        } else if (campusUser == context?.getString(R.string.mumbai_fashion_school) ||
            campusUser== context?.getString(R.string.mumbai_fashion_school_city)) {
            VENUE_MUMBAI_FASHION_SCHOOL
        } else if (campusUser == context?.getString(R.string.paris_fashion_school) ||
            campusUser== context?.getString(R.string.paris_fashion_school_city)) {
            VENUE_PARIS_FASHION_SCHOOL
        } else if (campusUser == context?.getString(R.string.shanghai_school) ||
            campusUser == context?.getString(R.string.shanghai_training_centre) ||
            campusUser== context?.getString(R.string.shanghai_training_centre_city)){
            VENUE_SHANGHAI_SCHOOL
        } else if (campusUser == context?.getString(R.string.shenzhen_training_centre) ||
            campusUser== context?.getString(R.string.shenzhen_training_centre_city)) {
            VENUE_SHENZHEN_TRAINING_CENTRE
        } else {
            VENUE
        }
        // The local val shadows the companion property, so the Companion qualifier is needed to
        // update the shared value rather than the local.
        Companion.currentVenue = currentVenue
        return currentVenue
    }
}
