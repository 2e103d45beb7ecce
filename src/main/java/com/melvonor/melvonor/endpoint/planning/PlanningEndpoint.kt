/*
 * Plays two roles. Its Gson fields hold a planning answer, and an instance used as the tab's
 * endpoint loads such an answer and shows it. callData records the day to open on from the
 * fragment's arguments. It then either enqueues a call when Tools.checkCacheTime allows one, or
 * reads the cache at once. Both callbacks and the cache path end in applyData, which builds a
 * PlanningAdapter from events and scrolls to that day's header. events and applyData are open, so
 * a subclass can choose other events or fill another view.
 */
package com.melvonor.melvonor.endpoint.planning

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningAdapter
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningEvent
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.Serializable

/**
 * Gson model of the planning answer that also fills a tab with its events by day, from the API
 * when a call is due, else from the cache.
 */
open class PlanningEndpoint : Endpoint<PlanningEndpoint>, Serializable {
    @Expose
    @SerializedName("state")
    var state: String? = null
    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null
    @Expose
    @SerializedName("response")
    var response: List<PlanningEvent>? = null

    /**
     * The day the list opens on (PlanningFragment's data), or "".
     */
    @Transient
    private var day: String = ""

    /**
     * The planning call through the planning client, whose cache getCache reads.
     */
    fun newCall(context: Context): Call<PlanningEndpoint> = get(context, NetworkUtils.service(context, ENDPOINT_NAME))

    /**
     * The events this endpoint shows.
     */
    open fun events(planning: PlanningEndpoint): List<PlanningEvent> = planning.response.orEmpty()

    override fun getName(context: Context): String = context.getString(NAME)

    override fun get(context: Context, endpointInterface: EndpointInterface): Call<PlanningEndpoint> =
        PlanningWrapper.getCallPlanning(context, endpointInterface)

    override fun objectCallback(rootView: View): Callback<PlanningEndpoint> = object : Callback<PlanningEndpoint> {
        override fun onResponse(call: Call<PlanningEndpoint>, response: Response<PlanningEndpoint>) {
            // A non-2xx status gives no body, so the cached planning for the request URL is shown.
            // The refresh result still follows isSuccessful.
            applyData(rootView, response.body() ?: getCache(rootView.context, call.request().url))
            UiWrapper().swipeRefreshCallback(rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh), response.isSuccessful)
        }

        override fun onFailure(call: Call<PlanningEndpoint>, t: Throwable) {
            // A failed call shows the cache and reports the refresh as failed.
            applyData(rootView, getCache(rootView.context, call.request().url))
            UiWrapper().swipeRefreshCallback(rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh), false)
        }
    }

    override fun callData(rootView: View, config: Config?, fragment: Fragment, call: Call<*>?): Call<*>? {
        // Read again on every call, so the day comes from the latest calling fragment. A missing
        // argument gives "", which turns the scroll off in applyData.
        day = fragment.arguments?.getString(PlanningFragment.ARG_DATA).orEmpty()
        if (Tools.checkCacheTime(rootView.context, ENDPOINT_NAME)) {
            return newCall(rootView.context.applicationContext).apply { enqueue(objectCallback(rootView)) }
        }
        // No request is made on this path, so the refresh indicator is told false before the cache
        // fills the list.
        UiWrapper().swipeRefreshCallback(rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh), false)
        callCachedData(rootView)
        // Returning the caller's call keeps it as the one PlanningFragment will cancel.
        return call
    }

    override fun callCachedData(rootView: View) {
        // The cache URL is the endpoint's base URL followed by "planning". An unparsable string
        // gives null, which is passed to CacheManager as is.
        applyData(rootView, getCache(rootView.context, (EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME).toHttpUrlOrNull()))
    }

    /**
     * Null when Countly is unavailable.
     */
    override fun getCountlyName(context: Context): String? =
        if (CountlyWrapper().isCountlyAvailable(context)) context.getString(R.string.countly_planning) else null

    /**
     * The callbacks may come on the HTTP thread, so the list is filled on the UI thread.
     */
    protected open fun applyData(rootView: View, planning: PlanningEndpoint) = (rootView.context as Activity).runOnUiThread {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        // A new adapter is built on each load, so the whole list is rebuilt from the latest
        // planning.
        val adapter = PlanningAdapter(events(planning))
        recyclerView.adapter = adapter
        // positionOf gives -1 when no header matches the day. coerceAtLeast turns that into 0, the
        // top of the list.
        if (day.isNotEmpty()) recyclerView.scrollToPosition(adapter.positionOf(day).coerceAtLeast(0))
    }

    companion object {
        const val ENDPOINT_NAME = "planning"
        /**
         * A string resource id, not text: getName and the dashboard card resolve it.
         */
        val NAME = R.string.action_planning

        /**
         * Never returns null: a missing or unparsable cache gives an empty instance.
         */
        @JvmStatic
        fun getCache(context: Context, url: HttpUrl?): PlanningEndpoint =
            CacheManager.getFromCache<PlanningEndpoint>(context, url, ENDPOINT_NAME, PlanningEndpoint::class.java) ?: PlanningEndpoint()
    }
}
