/*
 * Declares what the application's Config supplies: endpoint lists per drawer section, the HTTP
 * cache size, themes, the private drawer and campus resources.
 */
package com.melvonor.melvonor.utils

import android.app.Activity
import android.content.Context
import com.melvonor.melvonor.endpoint.Endpoint
import com.google.android.material.navigation.NavigationView

/**
 * What the application configuration (Config) provides to the rest of the app.
 */
interface ConfigInterface {

    @Throws(IllegalAccessException::class)
    fun getEndpointArrayListBySection(itemId: Int, activity: Activity): ArrayList<Endpoint<*>>

    /**
     * NetworkUtils.client uses this as each endpoint cache folder's maximum size in bytes.
     */
    fun getCacheFileSize(): Int

    fun applyTheme(activity: Context)

    fun applyThemePreference(activity: Context)

    fun applyThemeDialog(activity: Context)

    fun navigationDrawerPrivate(navigationView: NavigationView)

    fun getCampusRes(): Int

    fun getCampusRes(campus: String): Int
}
