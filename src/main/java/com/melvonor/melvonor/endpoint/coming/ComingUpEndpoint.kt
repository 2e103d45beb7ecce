package com.melvonor.melvonor.endpoint.coming

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningEvent

import java.util.Date

/**
 * The dashboard's coming-up tab: the planning events that have not started yet, in time order.
 */
open class ComingUpEndpoint : PlanningEndpoint() {

    override fun getName(context: Context): String = context.getString(R.string.section_comingup)

    override fun events(planning: PlanningEndpoint): List<PlanningEvent> {
        val now = Date()
        return planning.response.orEmpty().filter { it.startDate()?.after(now) == true }.sortedBy { it.startDate() }
    }
}
