/*
 * Loads the grades and hands their top level to the GradesFragment that asked for them. callData
 * first stores that fragment. If Tools.checkCacheTime says a call is due, it enqueues a fresh
 * call; otherwise it fills the screen from the cache at once. Both Retrofit callbacks and the
 * cache path end in applyData. applyData passes the item list to the fragment and reports a
 * success flag to UiWrapper.swipeRefreshCallback. A failed response, or one without a body, falls
 * back to the cache stored for that request's URL, so stored grades are shown instead of nothing.
 */
package com.melvonor.melvonor.endpoint.grades

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.Serializable

/**
 * The grades section's endpoint. Its name makes UiWrapper show a GradesFragment, which calls
 * callData and receives the grades.
 */
class GradesEndpoint : Endpoint<GradesResponse>, Serializable {

    /**
     * Set by callData on each load and read by applyData. It stays null if callData gets a
     * fragment that is not a GradesFragment, and then applyData skips the list. Being transient,
     * it is left out when the endpoint is serialized.
     */
    @Transient
    private var fragment: GradesFragment? = null

    /**
     * Never returns null: a missing or unparsable cache gives an empty model.
     */
    fun getCache(context: Context, url: HttpUrl?): GradesResponse =
        CacheManager.getFromCache<GradesResponse>(context, url, ENDPOINT_NAME, GradesResponse::class.java) ?: GradesResponse()

    /**
     * The grades call through the grades client, whose cache getCache reads.
     */
    fun newCall(context: Context): Call<GradesResponse> = get(context, NetworkUtils.service(context, ENDPOINT_NAME))

    override fun getName(context: Context): String = context.getString(R.string.action_grades)

    override fun get(context: Context, endpointInterface: EndpointInterface): Call<GradesResponse> =
        endpointInterface.getGrades(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME))

    override fun objectCallback(rootView: View): Callback<GradesResponse> = object : Callback<GradesResponse> {
        override fun onResponse(call: Call<GradesResponse>, response: Response<GradesResponse>) {
            // Retrofit gives no body for a non-2xx status. In that case the cached grades for this
            // request's URL are shown, and success is false through isSuccessful.
            applyData(rootView, response.body() ?: getCache(rootView.context, call.request().url), response.isSuccessful)
        }

        override fun onFailure(call: Call<GradesResponse>, t: Throwable) {
            // A network or parsing failure still shows the cache, so the screen is never left
            // without data. The refresh is reported as failed.
            applyData(rootView, getCache(rootView.context, call.request().url), false)
        }
    }

    override fun callData(rootView: View, config: Config?, fragment: Fragment, call: Call<*>?): Call<*>? {
        this.fragment = fragment as? GradesFragment
        // When a call is due, the new call is returned so the fragment can keep it and cancel it.
        // Otherwise the caller's previous call comes back unchanged after the cache is shown.
        if (Tools.checkCacheTime(rootView.context, ENDPOINT_NAME)) {
            return newCall(rootView.context.applicationContext).apply { enqueue(objectCallback(rootView)) }
        }
        callCachedData(rootView)
        return call
    }

    override fun callCachedData(rootView: View) {
        // The cache URL is rebuilt as the endpoint's base URL followed by "grades". If that string
        // does not parse, toHttpUrlOrNull gives null, and the null is passed to CacheManager as
        // is.
        applyData(rootView, getCache(rootView.context, (EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME).toHttpUrlOrNull()), false)
    }

    /**
     * Null when Countly is unavailable, so no screen name is reported.
     */
    override fun getCountlyName(context: Context): String? =
        if (CountlyWrapper().isCountlyAvailable(context)) context.getString(R.string.countly_grades) else null

    private fun applyData(rootView: View, grades: GradesResponse, success: Boolean) {
        // A null response list becomes empty. The fragment then replaces its old grades with
        // nothing rather than keeping stale ones.
        fragment?.setGrades(grades.response.orEmpty())
        UiWrapper().swipeRefreshCallback(rootView.findViewById<SwipeRefreshLayout>(R.id.grades_swipe_refresh_layout), success)
    }

    companion object {
        const val ENDPOINT_NAME = "grades"
    }
}
