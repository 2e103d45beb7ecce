package com.melvonor.melvonor.endpoint.attendance.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.attendance.DashboardEndpointAttendance
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper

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
        // One id per absence, so each notification keeps its own extra.
        NotificationHelper(this).sendDialogNotification(attendance.uid.hashCode(), DialogActivityWrapper.ATTENDANCE,
            ObjectAttendanceResponse(attendance), getString(R.string.action_attendance), R.drawable.ic_assignment_late_black_24dp,
            getString(R.string.attendance_new), "${attendance.title.orEmpty()} ${attendance.start.orEmpty()}".trim())
    }

    companion object {
        private const val PREF_NOTIFIED_ATTENDANCE = "PREF_NOTIFIED_ATTENDANCE"
    }
}
