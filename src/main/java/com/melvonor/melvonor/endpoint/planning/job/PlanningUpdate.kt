package com.melvonor.melvonor.endpoint.planning.job

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

import java.io.IOException

/**
 * Compares the cached planning with a fresh one and notifies the events added, changed (same uid,
 * other content) and removed. It makes a synchronous call, so it runs off the main thread
 * (JobsService).
 */
class PlanningUpdate(private val context: Context) {

    fun notifyPlanningChange(cached: PlanningEndpoint) {
        // The call also refreshes the cache, so the next run compares with this planning.
        val fresh = try {
            PlanningEndpoint().newCall(context).execute().body()
        } catch (e: IOException) {
            null
        } ?: return
        // With no cache yet there is nothing to compare.
        val before = cached.response?.associateBy { it.uid } ?: return
        val after = fresh.response.orEmpty().associateBy { it.uid }
        val update = ObjectPlanningUpdate(
            added = after.filterKeys { it !in before }.values.toList(),
            changed = after.filter { (uid, event) -> before[uid]?.let { it != event } == true }.values.toList(),
            removed = before.filterKeys { it !in after }.values.toList())
        val events = update.added + update.changed + update.removed
        if (events.isEmpty()) return

        NotificationHelper(context).sendDialogNotification(NOTIFICATION_ID, DialogActivityWrapper.PLANNING, update,
            context.getString(R.string.action_planning), R.drawable.ic_event_black_24dp, context.getString(R.string.planning_changed),
            events.joinToString(", ") { it.title.orEmpty() })
    }

    companion object {
        private const val NOTIFICATION_ID = 16
    }
}
