package com.melvonor.melvonor.login.jobs;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Periodic job that refreshes the user's profile through JobServiceWhoami.
 */
@TargetApi(21)
public class JobScheduleWhoami extends JobService {

    @SuppressWarnings("unchecked")
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        new JobServiceWhoami(getApplicationContext()).execute(this, jobParameters);
        // True keeps the job active until JobServiceWhoami calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // True asks the system to reschedule the job if it is interrupted.
        return true;
    }
}
