/*
 * Asks the user to confirm logout and, on yes, logs out and closes the app's activities.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.NavigationWrapperInterface

class NavigationWrapper : NavigationWrapperInterface{
  override fun backToMain(context: Context, activity: AppCompatActivity) {
    val logoutDialog = AlertDialog.Builder(activity).setMessage(context.getString(R.string.logout_msg))
            .setTitle(context.getString(R.string.action_logout))
            .setPositiveButton(R.string.yes) { dialog, id ->
              LoginWrapper().logout(context, true)
              // Logout runs first, then finishAffinity finishes this activity and those below it
              // in the task that share its affinity; cancel only dismisses the dialog.
              activity.finishAffinity()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, id -> dialog.cancel() }
            .create()
    logoutDialog.show()
  }

}
