package com.melvonor.melvonor.endpoint.attendance.jobs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.DialogContentBinding
import com.melvonor.melvonor.databinding.DialogTitleBinding
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Shows one notified absence; closing it closes the hosting DialogActivity.
 */
class AttendanceDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val attendance = (arguments?.getSerializable(DialogActivityWrapper.ATTENDANCE) as ObjectAttendanceResponse?)?.attendance ?: AttendanceResponse()
        val inflater = LayoutInflater.from(requireContext())
        val title = DialogTitleBinding.inflate(inflater)
        title.dialogTitle.text = attendance.title
        val content = DialogContentBinding.inflate(inflater)
        content.root.text = listOf("${attendance.start.orEmpty()} - ${attendance.end.orEmpty()}", attendance.details, attendance.justification)
            .filterNot { it.isNullOrEmpty() }
            .joinToString("\n")
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title.root)
            .setView(content.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(attendance: ObjectAttendanceResponse?) = AttendanceDialog().apply {
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.ATTENDANCE, attendance) }
        }
    }
}
