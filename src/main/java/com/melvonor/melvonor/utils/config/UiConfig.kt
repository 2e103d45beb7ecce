package com.melvonor.melvonor.utils.config

import android.app.Activity
import android.view.View
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R

/**
 * UI configuration of the application.
 */
object UiConfig {

    /**
     * Clears the previous section before another opens: its pages and tabs go, the FAB it may
     * have shown hides, and the pager and toolbar that the map hid come back.
     */
    @Suppress("UNUSED_PARAMETER")
    fun cleanTab(activity: Activity, itemId: Int) {
        if (activity !is MelvonorActivity) return
        // The map's pending fragment changes land first.
        activity.supportFragmentManager.executePendingTransactions()

        // Without an adapter the pager removes its pages and the tab layout its tabs.
        activity.viewPager.adapter = null

        activity.findViewById<View>(R.id.fab_main).visibility = View.GONE
        activity.findViewById<View>(R.id.cardview_text_fab).visibility = View.GONE
        activity.viewPager.visibility = View.VISIBLE
        activity.supportActionBar?.show()
    }
}
