package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWrapperAppCompatActivity
import com.melvonor.melvonor.jobs.JobSchedule
import com.melvonor.melvonor.login.LoginActivity
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.Tools

class LoginWrapper {

    /**
     * Whether the login screen colours the status bar.
     */
    fun changeStatusBar(): Boolean = true

    /**
     * Signs the user out. Without forceLogout, an activity first asks the user to confirm.
     */
    fun logout(context: Context, forceLogout: Boolean) {
        if (!forceLogout && context is Activity) {
            AlertDialog.Builder(context)
                .setTitle(R.string.action_logout)
                .setMessage(R.string.logout_msg)
                .setPositiveButton(R.string.yes) { _, _ -> signOut(context) }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .show()
        } else {
            signOut(context)
        }
    }

    /**
     * Deletes the login, the user, the push groups and knowledge base (unsubscribed) and the push
     * messages received, the times of the calls and the map's building and venue, cancels the jobs
     * and opens the start screen, which is now the public one.
     */
    private fun signOut(context: Context) {
        LoginTools.deleteLoginInfo(context)
        LoginTools.deleteUserInfo(context)
        LoginTools.deleteGroups(context)
        LoginTools.deleteKnowledgebase(context)
        context.getSharedPreferences(LoginTools.PREF_FCM, Context.MODE_PRIVATE).edit().clear().apply()
        LoginTools.deleteInfo(context)
        Tools.deleteCacheTime(context)
        MapwizeWithSelectionFragment.deletePosition(context)
        MapwizeWrapperAppCompatActivity.currentVenue = null
        JobSchedule.cancelAllJob(context)
        context.startActivity(PublicActivityWrapper().intentLauncher(context.applicationContext))
    }

    fun loginActivityLauncher(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    fun getLoginStatus(context: Context): Boolean = LoginTools.isLogged(context)
}
