/*
 * Runs a background refresh of the user's identity data when network conditions allow, then
 * reports the job as finished. The constructor reads a boolean from the default preferences once.
 * doInBackground checks the active network: if that flag is false, the work runs on any
 * connection, or even with no connection; if it is true, the work runs only on Wi-Fi. The work
 * itself calls WhoamiUpdate only when LoginWrapper reports a logged-in state.
 */
package com.melvonor.melvonor.login.jobs;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

@SuppressLint("StaticFieldLeak")
class JobServiceWhoami extends AsyncTask {

    private Context context;
    private static final String TAG="JobsServiceWhoami";
    private boolean checkBoxData;

    /**
     * The flag is read once here, so a preference change after construction has no effect on this
     * task.
     */
    JobServiceWhoami(Context context){
      this.context=context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.checkBoxData = prefs.getBoolean(context.getString(R.string.check_box_data), false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        // Flag true with no active network, or with a non-Wi-Fi network, skips doWork entirely.
        if (!checkBoxData) {
            doWork(context);
        } else if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                //We are on wifi
                doWork(context);
            }
        }
        // Expects at least two params; jobFinished is reached whether or not work ran, and false
        // asks the scheduler not to reschedule.
        if(params[0] instanceof JobScheduleWhoami && params[1] instanceof  JobParameters)
            ((JobScheduleWhoami) params[0]).jobFinished((JobParameters) params[1],false);
        return null;
    }

    private void doWork(Context context) {
        boolean connected = (new LoginWrapper().getLoginStatus(context));
        if (connected)
            new WhoamiUpdate(context).updateWhoAmI();
    }

}
