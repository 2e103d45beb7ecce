/*
 * Reads the Countly app key from string resources and reports whether the shared Countly instance
 * has been initialised.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import ly.count.android.sdk.Countly

class CountlyWrapper {

    /**
     * The Countly app key.
     */
    fun getCountlyId(context: Context): String = context.getString(R.string.countly_key)

    fun isCountlyAvailable(context: Context): Boolean = Countly.sharedInstance().isInitialized
}
