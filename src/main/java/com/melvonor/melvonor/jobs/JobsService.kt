/*
 * Runs refresh work for a scheduled job on an AsyncTask thread. It resends FCM data and, for a
 * logged-in user, loads cached planning and grades and hands them to PlanningUpdate and
 * GradesUpdate. The Wi-Fi preference decides whether the work runs on the current network.
 * Afterwards the job is reported finished to the JobSchedule passed as the first argument.
 */
package com.melvonor.melvonor.jobs

import android.app.job.JobParameters
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask

import androidx.preference.PreferenceManager

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.fcm.SendData
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.grades.job.GradesUpdate
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.job.PlanningUpdate
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper

import java.lang.ref.WeakReference

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class JobsService(context: Context) : AsyncTask<Any?, Any?, Any?>() {

    companion object {
        private const val TAG = "JobsService"
    }

    /**
     * Held weakly so the task does not keep the Context alive, and get() may return null once it
     * is collected.
     */
    private val context: WeakReference<Context> = WeakReference(context)
    /**
     * Read once at construction, so toggling the preference later does not affect this task.
     */
    private val checkBoxData = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.check_box_data), false)

    override fun doInBackground(vararg params: Any?): Any? {

        val manager = ((this.context.get()?.getSystemService(Context.CONNECTIVITY_SERVICE)) as? ConnectivityManager)
        // This is null when no network is active, and with the preference set that means no work
        // runs.
        val info = manager?.activeNetworkInfo

        // With check_box_data set, the work only runs on a Wi-Fi connection
        if (!checkBoxData) {
            doWork(this.context.get())
        } else if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
            doWork(this.context.get())
        }
        // Expects at least two arguments, and jobFinished with false asks the system not to
        // reschedule this run.
        if(params[0] is JobSchedule && params[1] is JobParameters) {
            (params[0] as JobSchedule).jobFinished(params[1] as JobParameters, false)
        }
        return null
    }

    private fun doWork(context: Context?){
        SendData.reSendFcm(context)

        if(context != null && LoginWrapper().getLoginStatus(context)){
            val wrapper = EndpointWrapper()

            // Planning is skipped for staff and alumni profiles, and grades below also skip
            // teachers.
            if(!listOf("staff", "alumni").contains(LoginTools.getProfile(context))) {
                val planningEndpoint = PlanningEndpoint.getCache(context, (wrapper.getUrlByEndpoint("planning") + "planning").toHttpUrlOrNull())
                PlanningUpdate(context).notifyPlanningChange(planningEndpoint)
            }

            if(!listOf("staff", "teacher", "alumni").contains(LoginTools.getProfile(context))) {
                val gradesEndpoint = GradesEndpoint().getCache(context, (wrapper.getUrlByEndpoint("grades") + "grades").toHttpUrlOrNull())
                GradesUpdate(context).notifyGradesChange(gradesEndpoint.response)
            }
        }
    }
}
