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
     * True when a network call is due for `name`: none was answered yet, or the last answer is
     * older than NetworkConfig.getMaxStale(name). Answers are recorded by NetworkUtils.client.
     */
    @JvmStatic
    fun checkCacheTime(context: Context, name: String): Boolean {
        val pref = context.getSharedPreferences(PREF_CACHE_TIME, Context.MODE_PRIVATE)
        return !pref.contains(name) || System.currentTimeMillis() - pref.getLong(name, 0L) > NetworkConfig.getMaxStale(name)
    }

    /**
     * Records that the server answered the call of `name` now.
     */
    @JvmStatic
    fun setCacheTime(context: Context, name: String) {
        context.getSharedPreferences(PREF_CACHE_TIME, Context.MODE_PRIVATE).edit().putLong(name, System.currentTimeMillis()).apply()
    }

    /**
     * Forgets every answer, so that every call is due.
     */
    @JvmStatic
    fun deleteCacheTime(context: Context) {
        context.getSharedPreferences(PREF_CACHE_TIME, Context.MODE_PRIVATE).edit().clear().apply()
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
