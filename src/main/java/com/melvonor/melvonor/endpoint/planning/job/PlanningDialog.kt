package com.melvonor.melvonor.endpoint.planning.job

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.melvonor.melvonor.NotificationDialog
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Names the added, changed and removed events of a planning notification with their day, hours and
 * place, each non-empty part under its heading. Closing it closes the hosting DialogActivity.
 */
class PlanningDialog : NotificationDialog() {

    override fun title(): CharSequence = getString(R.string.planning_changed)

    override fun content(inflater: LayoutInflater): View {
        @Suppress("DEPRECATION")
        val update = arguments?.getSerializable(DialogActivityWrapper.PLANNING) as ObjectPlanningUpdate? ?: ObjectPlanningUpdate()
        val parts = listOf(R.string.planning_added to update.added, R.string.planning_moved to update.changed,
            R.string.planning_removed to update.removed)
        return text(inflater, parts.filter { it.second.isNotEmpty() }.joinToString("\n\n") { (heading, events) ->
            getString(heading) + "\n\n" + events.joinToString("\n\n") { event ->
                listOfNotNull(event.title, "${event.day()} ${event.hours()}", event.location).joinToString("\n")
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(update: ObjectPlanningUpdate?) = PlanningDialog().apply {
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.PLANNING, update) }
        }
    }
}
