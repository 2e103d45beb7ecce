/*
 * Keeps a set of periodic background jobs registered with the platform JobScheduler and runs them.
 * Static helpers schedule each ServiceModel whose id is not already pending, or cancel jobs by id
 * or all at once. When the system starts a job, onStartJob first checks whether the terms-of-use
 * version changed. If it did, it posts a notification and ends the job; otherwise it hands the job
 * and its parameters to a JobsService task.
 */
package com.melvonor.melvonor.jobs;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.notification.NotificationModel;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class JobSchedule extends JobService {

    private static final String TAG = JobSchedule.class.getSimpleName();

    public static void launchAllJob(Context context, List<ServiceModel> services) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<Integer> ids = new ArrayList<>();

        // Snapshot of the ids already pending, so that calling this on every start does not
        // reschedule, and so reset the timing of, jobs that are already waiting on their period.
        for (JobInfo job : jobScheduler.getAllPendingJobs())
            ids.add(job.getId());

        for (ServiceModel serviceModel : services) {

            // Only the pending snapshot is checked, so two models with the same id in one list are
            // both scheduled, and the second replaces the first.
            if (!ids.contains(serviceModel.getId())) {
                // The job id is the model's id and the service is its job class; it runs every
                // getInterval() milliseconds once any network is up, and is persisted so it
                // survives a reboot.
                JobInfo info = new JobInfo.Builder(serviceModel.getId(),
                        new ComponentName(context, serviceModel.getJobClass()))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPeriodic(serviceModel.getInterval())
                        .setPersisted(true)
                        .build();
                jobScheduler.schedule(info);
            }
        }
    }

    public static void cancelAllJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancelAll();
    }

    public static void cancelJob(Context context, int id) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            // Cancels only when the id is among the pending jobs; an unknown id does nothing.
            if (jobInfo.getId() == id)
                jobScheduler.cancel(id);
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        CguWrapper cguWrapper = new CguWrapper();
        // When the terms version changed, the regular work is skipped and the user is pointed to
        // the new terms through the notification instead.
        if (cguWrapper.isVersionChanged(getApplicationContext())) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("cgu", getString(R.string.cgu));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final NotificationHelper notificationHelper = new NotificationHelper(getBaseContext());
            notificationHelper.sendNotification(new NotificationModel()
                    .setPendingIntent(pendingIntent)
                    .setChannelId("cgu")
                    .setChannelName("CGU")
                    .setId(14)
                    .setDrawable(R.drawable.ic_flag_white_24dp)
                    .setTitle(getString(R.string.cgu_info))
                    .setContent(getString(R.string.cgu_info_message))
                    .setObject(getString(R.string.cgu))
                    .setType(""));
            // The work in this branch is done synchronously, so the job is ended at once without
            // asking for a reschedule.
            jobFinished(jobParameters, false);
        } else {
            JobsService service = new JobsService(this);
            service.execute(this, jobParameters);
        }

        // True tells the system the job keeps running until jobFinished is called; the else branch
        // passes this service and the parameters to JobsService for that.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finished.
        return true;
    }
}
