/*
 * Starts the background jobs by passing JobSchedule.launchAllJob one list of four ServiceModel
 * entries. Each entry holds a flag name, a number, the job class and a staleness limit from
 * NetworkConfig.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.endpoint.attendance.jobs.JobScheduleAttendance
import com.melvonor.melvonor.jobs.JobSchedule
import com.melvonor.melvonor.jobs.ServiceModel
import com.melvonor.melvonor.jobs.resend.JobFcmSchedule
import com.melvonor.melvonor.login.jobs.JobScheduleWhoami
import com.melvonor.melvonor.utils.JobsWrapperInterface
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.NetworkConfig

class JobsWrapper : JobsWrapperInterface{
  override fun jobsLauncher(app: Config, context: Context) {
    // Jobs are launched with the application context of app, not the context argument. The whoami
    // job takes its own limit, while the other three share getMaxStale.
    JobSchedule.launchAllJob(app.applicationContext, arrayListOf(
            ServiceModel("alarm_set_flag", 1, JobSchedule::class.java, NetworkConfig.getMaxStale()),
            ServiceModel("alarm_set_flag_whoami", 2, JobScheduleWhoami::class.java, NetworkConfig.getMaxStaleWhoami()),
            ServiceModel("alarm_set_flag_fcm", 3, JobFcmSchedule::class.java, NetworkConfig.getMaxStale()),
            ServiceModel("alarm_set_flag_attendance", 4, JobScheduleAttendance::class.java, NetworkConfig.getMaxStale())
    ))
  }

  override fun jobsLauncherPublic(app: Config, context: Context) {
  }

  companion object {
    private const val TAG: String = "JobsWrapper"
  }

}
