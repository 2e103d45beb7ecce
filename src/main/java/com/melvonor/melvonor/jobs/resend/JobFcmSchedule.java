/*
 * Job entry point that re-sends FCM data in the background: onStartJob starts a JobFcmService task
 * with this service and its parameters, and that task ends the job once the work is done.
 */
package com.melvonor.melvonor.jobs.resend;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

@TargetApi(21)
public class JobFcmSchedule extends JobService {

    private static final String TAG = JobFcmSchedule.class.getSimpleName();




    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        JobFcmService service = new JobFcmService(getApplicationContext());
        service.execute(this,jobParameters);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
