package com.melvonor.melvonor.endpoint.grades.job

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.grades.adapter.GradeItem
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

import java.io.IOException

/**
 * Compares the cached grades with fresh ones and posts one notification for the differences. It
 * makes a synchronous call, so it runs off the main thread (JobsService).
 */
class GradesUpdate(private val context: Context) {

    fun notifyGradesChange(cached: List<GradeItem>?) {
        // The call also refreshes the cache, so the next run compares with these grades.
        val fresh = try {
            GradesEndpoint().newCall(context).execute().body()?.response
        } catch (e: IOException) {
            null
        } ?: return
        // With no cache yet there is nothing to compare.
        val before = grades(cached ?: return)
        val after = grades(fresh)
        val update = ObjectGradeUpdate(
            added = after.filterKeys { it !in before }.values.toList(),
            updated = after.filter { (key, grade) -> before[key]?.let { it != grade } == true }.values.toList(),
            deleted = before.filterKeys { it !in after }.values.toList())
        if (update.added.isEmpty() && update.updated.isEmpty() && update.deleted.isEmpty()) return

        NotificationHelper(context).sendDialogNotification(NOTIFICATION_ID, DialogActivityWrapper.GRADES, update,
            context.getString(R.string.action_grades), R.drawable.ic_grades_mark, context.getString(R.string.grades_changed),
            context.getString(R.string.grades_changed_count, update.added.size, update.updated.size, update.deleted.size))
    }

    /**
     * Every grade (an item without children) under its path of level titles.
     */
    private fun grades(items: List<GradeItem>, path: String = ""): Map<String, GradeItem> =
        items.flatMap { item ->
            val key = path + "/" + item.title
            item.children?.let { grades(it, key).toList() } ?: listOf(key to item)
        }.toMap()

    companion object {
        private const val NOTIFICATION_ID = 15
    }
}
