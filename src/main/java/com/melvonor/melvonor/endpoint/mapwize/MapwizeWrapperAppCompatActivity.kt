/*
 * Provides an abstract activity base that holds the map, the Mapwize fragment, its container and
 * the location component, and turns on the device-location layer. enableLocationComponent either
 * activates location at once or, without permission, creates a PermissionsManager with this
 * activity as listener and requests access. The system's answer reaches that manager only through
 * mapwizeOnRequestPermissionsResult, which leads to onPermissionResult and, once the style is
 * loaded, back into enableLocationComponent. The current venue sits in the companion, so every
 * instance shares it.
 */
package com.melvonor.melvonor.endpoint.mapwize

import android.app.Activity
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

import io.mapwize.mapwizesdk.api.Venue
import io.mapwize.mapwizeui.MapwizeFragment
import io.mapwize.mapwizeui.MapwizeUIView

abstract class MapwizeWrapperAppCompatActivity : AppCompatActivity(),
    MapwizeUIView.OnViewInteractionListener, PermissionsListener {

    var mapboxMap: MapboxMap? = null
    var mapwizeFragment: MapwizeFragment? = null
    var mapWize : FrameLayout? = null

    var locationComponent: LocationComponent? = null
    var permissionsManager: PermissionsManager? = null

    companion object {
        /**
         * Static across all activity instances and not cleared in onDestroy.
         */
        var currentVenue: Venue? = null
    }

    fun mapwizeOnRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards nothing while no map is attached; the manager itself exists only after a
        // request was made.
        if (mapboxMap != null) {
            permissionsManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // Waits for the map style, since activation needs a loaded Style.
            mapboxMap?.getStyle {
                // Activate the LocationComponent
                enableLocationComponent(this, it)
            }
        }
    }
    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>) {}

    fun enableLocationComponent(activity: Activity, loadedMapStyle: Style) {
        if (PermissionsManager.areLocationPermissionsGranted(activity.baseContext)) {
            val locationComponentOptions: LocationComponentOptions =
                LocationComponentOptions.builder(activity.baseContext)
                    .elevation(5F)
                    .build()

            // Stays null when mapboxMap is null, and the safe calls below then do nothing.
            this.locationComponent = mapboxMap?.locationComponent
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(activity.baseContext, loadedMapStyle)
                    .locationComponentOptions(locationComponentOptions)
                    .build()


            // Activation has to come before enabling, because the Mapbox location component
            // rejects being enabled before it is activated.
            this.locationComponent?.activateLocationComponent(
                    locationComponentActivationOptions
                )

            this.locationComponent?.setLocationComponentEnabled(true)
        } else {
            // This activity is the listener, so a grant returns through onPermissionResult and
            // retries this method.
            permissionsManager = PermissionsManager(this)
            permissionsManager?.requestLocationPermissions(activity)
        }
    }

    override fun onDestroy() {
        // Drops every map-related reference before the superclass tears down the activity.
        permissionsManager = null
        mapboxMap = null
        locationComponent = null
        mapwizeFragment = null
        mapWize = null
        super.onDestroy()
    }
}
