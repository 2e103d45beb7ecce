/*
 * Declares the two dialogs DialogActivity shows, the second built from an optional type and JSON
 * string.
 */
package com.melvonor.melvonor.utils

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the notification dialogs inside DialogActivity.
 */
interface DialogActivityWrapperInterface {

    fun newInstanceDialog(activity: AppCompatActivity)

    fun notificationCenterDialog(activity: AppCompatActivity, type: String?, jsonStr: String?)
}
