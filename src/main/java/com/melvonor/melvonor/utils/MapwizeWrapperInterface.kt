package com.melvonor.melvonor.utils

import android.content.Context
import android.view.Menu
import com.melvonor.melvonor.MelvonorActivity
import io.mapwize.mapwizesdk.core.MapwizeConfiguration

/**
 * The map screen: its drawer item, its configuration per campus and building, and its menu.
 */
interface MapwizeWrapperInterface {

    fun overrideMenuBehavior(context: Context, res: Int, activity: MelvonorActivity): Boolean?

    fun getConfiguration(context: Context, positionId: String?): MapwizeConfiguration

    fun getStringArraySchools(context: Context): Array<String>

    fun getIntArraySchools(context: Context): Int

    fun getStringArraySchoolsIds(context: Context): Array<String>

    /**
     * Nothing to change by default.
     */
    fun onPrepareOptionsMenu(menu: Menu) {
    }

    fun getCurrentVenue(context: Context?): String
}
