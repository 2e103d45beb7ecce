package com.melvonor.melvonor.endpoint.planning.job

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.google.gson.Gson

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

        val intent = Intent(context, DialogActivity::class.java).putExtra(DialogActivityWrapper.PLANNING, update)
        val pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        NotificationHelper(context).sendNotification(NotificationModel()
                .setPendingIntent(pendingIntent)
                .setChannelId(context.getString(R.string.action_planning))
                .setChannelName(context.getString(R.string.action_planning))
                .setId(NOTIFICATION_ID)
                .setDrawable(R.drawable.ic_event_black_24dp)
                .setTitle(context.getString(R.string.planning_changed))
                .setContent(events.joinToString(", ") { it.title.orEmpty() })
                .setObject(Gson().toJson(update))
                .setType(DialogActivityWrapper.PLANNING))
    }

    companion object {
        private const val NOTIFICATION_ID = 16
    }
}
