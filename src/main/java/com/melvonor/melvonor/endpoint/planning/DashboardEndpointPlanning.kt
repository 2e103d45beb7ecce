package com.melvonor.melvonor.endpoint.planning

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.coming.ComingUpEndpoint
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call

/**
 * The planning card of the dashboard header (card_dashboard): the next event.
 */
class DashboardEndpointPlanning : ComingUpEndpoint() {

    /**
     * Always asks the API (the cache answers on failure).
     */
    override fun callData(rootView: View, config: Config?, fragment: Fragment, call: Call<*>?): Call<*>? =
        newCall(rootView.context.applicationContext).apply { enqueue(objectCallback(rootView)) }

    /**
     * The callbacks may come on the HTTP thread, so the card is filled on the UI thread.
     */
    override fun applyData(rootView: View, planning: PlanningEndpoint) = (rootView.context as Activity).runOnUiThread {
        val next = events(planning).firstOrNull()
        rootView.findViewById<ImageView>(R.id.card_image).setImageResource(R.drawable.ic_event_black_24dp)
        rootView.findViewById<TextView>(R.id.card_title).setText(PlanningEndpoint.NAME)
        rootView.findViewById<TextView>(R.id.card_text).text =
            next?.let { "${it.title.orEmpty()}\n${it.day()} ${it.hours()}" } ?: rootView.context.getString(R.string.planning_no_event)
    }
}
