/*
 * Fetches attendance through AttendanceEndpoint's call made with UNJUSTIFIED, and writes into a
 * dashboard card how many entries are not justified. callData always enqueues a new call. The
 * success callback, the failure callback and callCachedData all end in applyData. When the answer
 * has no body or the call fails, applyData gets AttendanceEndpoint's cache for the requested URL
 * instead. No state is kept, so one instance can serve any card.
 */
package com.melvonor.melvonor.endpoint.attendance

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.Serializable

/**
 * The attendance card of the dashboard header (card_dashboard): the number of unjustified absences.
 */
class DashboardEndpointAttendance : Endpoint<AttendanceEndpoint>, Serializable {

    override fun getName(context: Context): String = context.getString(AttendanceEndpoint.NAME)

    /**
     * Delegates to an AttendanceEndpoint made with UNJUSTIFIED; the interface passed in decides
     * the client and base URL.
     */
    override fun get(context: Context, endpointInterface: EndpointInterface): Call<AttendanceEndpoint> =
        AttendanceEndpoint(AttendanceEndpoint.UNJUSTIFIED).get(context, endpointInterface)

    /**
     * The attendance call through the attendance client, whose cache AttendanceEndpoint reads.
     */
    fun newCall(context: Context): Call<AttendanceEndpoint> = get(context, NetworkUtils.service(context, AttendanceEndpoint.ENDPOINT_NAME))

    override fun objectCallback(rootView: View): Callback<AttendanceEndpoint> = object : Callback<AttendanceEndpoint> {
        override fun onResponse(call: Call<AttendanceEndpoint>, response: Response<AttendanceEndpoint>) {
            // An error response has no body, so it falls back to the cache too, keyed by the URL
            // the call actually requested.
            applyData(rootView, response.body() ?: AttendanceEndpoint.getCache(rootView.context, call.request().url, AttendanceEndpoint.UNJUSTIFIED))
        }

        override fun onFailure(call: Call<AttendanceEndpoint>, t: Throwable) {
            applyData(rootView, AttendanceEndpoint.getCache(rootView.context, call.request().url, AttendanceEndpoint.UNJUSTIFIED))
        }
    }

    /**
     * Always asks the API (the cache answers on failure).
     */
    override fun callData(rootView: View, config: Config?, fragment: Fragment, call: Call<*>?): Call<*>? =
        newCall(rootView.context.applicationContext).apply { enqueue(objectCallback(rootView)) }

    override fun callCachedData(rootView: View) {
        // Built like ListEndpoint.getUrl, as the endpoint's base URL followed by its path;
        // toHttpUrlOrNull yields null if that string is not a valid URL.
        val url = (EndpointWrapper().getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME) + AttendanceEndpoint.ENDPOINT_NAME).toHttpUrlOrNull()
        applyData(rootView, AttendanceEndpoint.getCache(rootView.context, url, AttendanceEndpoint.UNJUSTIFIED))
    }

    /**
     * Without Countly no view name is given, so EndpointPageFragment.onResume records nothing.
     */
    override fun getCountlyName(context: Context): String? =
        if (CountlyWrapper().isCountlyAvailable(context)) context.getString(R.string.countly_attendance_dashboard) else null

    /**
     * The callbacks may come on the HTTP thread, so the card is filled on the UI thread.
     */
    private fun applyData(rootView: View, attendance: AttendanceEndpoint) = (rootView.context as Activity).runOnUiThread {
        rootView.findViewById<ImageView>(R.id.card_image).setImageResource(R.drawable.ic_assignment_late_black_24dp)
        rootView.findViewById<TextView>(R.id.card_title).setText(AttendanceEndpoint.NAME)
        // Counts the entries whose justified is false: for example, three entries of which one is
        // justified show 2.
        rootView.findViewById<TextView>(R.id.card_text).text =
            rootView.context.getString(R.string.attendance_unjustified_count, attendance.getResponse().count { !it.justified })
    }
}
