package com.melvonor.melvonor.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.utils.config.NetworkConfig
import okhttp3.Interceptor
import java.io.File
import java.util.UUID

/**
 * Small helpers used across the app.
 */
object Tools {

    /**
     * Adapter modes: nothing to list, or offline data.
     */
    const val RESPONSE_NULL = 1
    const val NO_INTERNET = 2

    private const val PREF_CACHE_TIME = "PREF_CACHE_TIME"
    private const val HEADER_CORRELATION = "X-Correlation-Id"

    /**
     * True when a network call is due for `name`: none was made yet, or the last one is older than
     * NetworkConfig.getMaxStale(name). A due call is recorded now, so the next check within the
     * max-stale says false and the cache is shown.
     */
    @JvmStatic
    fun checkCacheTime(context: Context, name: String): Boolean {
        val pref = context.getSharedPreferences(PREF_CACHE_TIME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val due = !pref.contains(name) || now - pref.getLong(name, 0L) > NetworkConfig.getMaxStale(name)
        if (due) pref.edit().putLong(name, now).apply()
        return due
    }

    @JvmStatic
    fun dpToPx(res: Resources, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.displayMetrics)

    /**
     * The colour resource that a theme attribute points to. An id that is not an attribute of the
     * theme (a colour resource, say) is given back as it is.
     */
    @JvmStatic
    fun colorAttribute(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attr, typedValue, true) && typedValue.resourceId != 0) {
            typedValue.resourceId
        } else {
            attr
        }
    }

    /**
     * The fragment the user sees: shown, resumed and the pager's current page.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVisibleFragment(activity: AppCompatActivity): Fragment? =
        activity.supportFragmentManager.fragments.firstOrNull { it.isVisible && it.isResumed && it.userVisibleHint }

    /**
     * Hides the section tabs, so that the map fills the screen below the toolbar, which keeps the
     * map's title and menu (building change).
     */
    @JvmStatic
    fun removeToolbar(activity: MelvonorActivity) {
        activity.tabLayout.visibility = View.GONE
    }

    @JvmStatic
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

    /**
     * Puts a new correlation id on each request, so that one call can be followed on the server.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun correlation(context: Context): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().header(HEADER_CORRELATION, UUID.randomUUID().toString()).build())
    }
}
