/*
 * AsyncTask run by JobFcmSchedule that calls SendData.reSendFcm off the main thread and then
 * reports the job finished; it holds its context through a WeakReference so the task does not keep
 * it alive.
 */
package com.melvonor.melvonor.jobs.resend;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.AsyncTask;

import com.melvonor.melvonor.endpoint.fcm.SendData;

import java.lang.ref.WeakReference;

public class JobFcmService extends AsyncTask {

    private static final String TAG = "JobsService";
    private final transient WeakReference<Context> context;

    JobFcmService(Context context) {
        this.context = new WeakReference<>(context);
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        doWork(context.get());
        // Expects execute(service, parameters) in exactly that order; with any other arguments the
        // job is not marked finished here.
        if (objects[0] instanceof JobFcmSchedule && objects[1] instanceof JobParameters) {
            ((JobFcmSchedule) objects[0]).jobFinished((JobParameters) objects[1], false);
        }

        return null;
    }

    private void doWork(Context context) {
        SendData.reSendFcm(context);
    }

}
