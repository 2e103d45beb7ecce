package com.melvonor.melvonor.endpoint.attendance.jobs

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.attendance.DashboardEndpointAttendance
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.notification.NotificationModel
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.google.gson.Gson

import java.io.IOException

/**
 * Periodic attendance job (job 4): notifies each unjustified absence it has not notified before,
 * then refreshes the dashboard badge.
 */
class JobScheduleAttendance : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // The call is synchronous, so it runs on its own thread; the job stays active until
        // jobFinished.
        Thread {
            if (LoginWrapper().getLoginStatus(applicationContext)) notifyNewAbsences()
            AttendanceEndpoint.updateBadge(applicationContext)
            jobFinished(jobParameters, false)
        }.start()
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean = true

    private fun notifyNewAbsences() {
        val attendance = try {
            DashboardEndpointAttendance().newCall(applicationContext).execute().body()
        } catch (e: IOException) {
            null
        } ?: return
        // Every uid stored here has been notified once.
        val notified = getSharedPreferences(PREF_NOTIFIED_ATTENDANCE, Context.MODE_PRIVATE)
        val editor = notified.edit()
        attendance.getResponse().filter { !it.justified && !notified.contains(it.uid) }.forEach {
            postNotification(it)
            editor.putBoolean(it.uid, true)
        }
        editor.apply()
    }

    private fun postNotification(attendance: AttendanceResponse) {
        val objectAttendance = ObjectAttendanceResponse(attendance)
        val id = attendance.uid.hashCode()
        val intent = Intent(this, DialogActivity::class.java).putExtra(DialogActivityWrapper.ATTENDANCE, objectAttendance)
        // One request code per absence, so each notification keeps its own extra.
        val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        NotificationHelper(this).sendNotification(NotificationModel()
                .setPendingIntent(pendingIntent)
                .setChannelId(getString(R.string.action_attendance))
                .setChannelName(getString(R.string.action_attendance))
                .setId(id)
                .setDrawable(R.drawable.ic_assignment_late_black_24dp)
                .setTitle(getString(R.string.attendance_new))
                .setContent("${attendance.title.orEmpty()} ${attendance.start.orEmpty()}".trim())
                .setObject(Gson().toJson(objectAttendance))
                .setType(DialogActivityWrapper.ATTENDANCE))
    }

    companion object {
        private const val PREF_NOTIFIED_ATTENDANCE = "PREF_NOTIFIED_ATTENDANCE"
    }
}
