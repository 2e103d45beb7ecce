/*
 * Opens the dialog that matches the data an activity was started with, either from typed intent
 * extras or from a type name plus a JSON string. When nothing matches, the activity is finished.
 * The RULE_PLANNING case is the one exception: it keeps the activity open without a dialog.
 */
package com.melvonor.melvonor.utils.wrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.endpoint.attendance.jobs.AttendanceDialog
import com.melvonor.melvonor.endpoint.attendance.jobs.ObjectAttendanceResponse
import com.melvonor.melvonor.endpoint.fcm.FcmDialog
import com.melvonor.melvonor.endpoint.fcm.FcmObject
import com.melvonor.melvonor.endpoint.grades.job.GradeDialog
import com.melvonor.melvonor.endpoint.grades.job.ObjectGradeUpdate
import com.melvonor.melvonor.endpoint.planning.job.ObjectPlanningUpdate
import com.melvonor.melvonor.endpoint.planning.job.PlanningDialog
import com.melvonor.melvonor.utils.DialogActivityWrapperInterface
import com.google.gson.Gson

class DialogActivityWrapper : DialogActivityWrapperInterface {
  override fun newInstanceDialog(activity: AppCompatActivity) {
    // Extras are checked in this order and the first non-null one wins, so an intent carrying both
    // FCM and GRADES shows only the FCM dialog. An extra of another class throws
    // ClassCastException.
    val dialog: DialogFragment? = when {
        null != activity.intent.getSerializableExtra(FCM) -> FcmDialog.newInstance(activity.intent.getSerializableExtra(FCM) as FcmObject, false)
        activity.intent.getSerializableExtra(PLANNING) != null -> PlanningDialog.newInstance(activity.intent.getSerializableExtra(PLANNING) as ObjectPlanningUpdate)
        activity.intent.getSerializableExtra(GRADES) != null -> GradeDialog.newInstance(activity.intent.getSerializableExtra(GRADES) as ObjectGradeUpdate)
        activity.intent.getSerializableExtra(ATTENDANCE) != null -> AttendanceDialog.newInstance(activity.intent.getSerializableExtra(ATTENDANCE) as ObjectAttendanceResponse)
        else -> null
    }
    when {
        dialog != null -> dialog.show(activity.supportFragmentManager, TAG)
        // With no dialog, the activity stays open only if a RULE_PLANNING extra is present.
        activity.intent.getSerializableExtra(RULE_PLANNING) == null -> activity.finish()
    }
  }

  override fun notificationCenterDialog(activity: AppCompatActivity, type: String?, jsonStr: String?){
    // Only three types are parsed here; "fcm" yields no dialog, so the activity is finished.
    val dialog: DialogFragment? = when(type){
      ATTENDANCE -> { AttendanceDialog.newInstance(Gson().fromJson(jsonStr, ObjectAttendanceResponse::class.java)) }
      PLANNING -> { PlanningDialog.newInstance(Gson().fromJson(jsonStr, ObjectPlanningUpdate::class.java)) }
      GRADES -> { GradeDialog.newInstance(Gson().fromJson(jsonStr, ObjectGradeUpdate::class.java)) }
      else -> null
    }
    when {
        dialog != null -> dialog.show(activity.supportFragmentManager, TAG)
        // For example, type "rule_planning" keeps the activity open, while null or an unknown type
        // finishes it.
        type != RULE_PLANNING -> activity.finish()
    }
  }

  companion object {
    private const val TAG: String = "DialogActivityWrapper"
    const val FCM = "fcm"
    const val PLANNING = "planning"
    const val GRADES = "grades"
    const val ATTENDANCE = "attendance"
    const val RULE_PLANNING = "rule_planning"
  }

}
