/*
 * Shows the absence read from the fragment arguments. It reads them again on each access, and when
 * the argument or its wrapper is missing it falls back to an empty AttendanceResponse, so title
 * and content never dereference null. The content puts the period, the details and the
 * justification on separate lines.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.melvonor.melvonor.NotificationDialog
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Shows one notified absence; closing it closes the hosting DialogActivity.
 */
class AttendanceDialog : NotificationDialog() {

    @Suppress("DEPRECATION")
    private val attendance
        get() = (arguments?.getSerializable(DialogActivityWrapper.ATTENDANCE) as ObjectAttendanceResponse?)?.attendance ?: AttendanceResponse()

    override fun title(): CharSequence? = attendance.title

    /**
     * The period line is never empty because it always holds " - ". For example, start null, end
     * "10:00", details null and justification "ill" give " - 10:00" and "ill" on two lines.
     */
    override fun content(inflater: LayoutInflater): View = text(inflater,
        listOf("${attendance.start.orEmpty()} - ${attendance.end.orEmpty()}", attendance.details, attendance.justification)
            .filterNot { it.isNullOrEmpty() }
            .joinToString("\n"))

    companion object {
        @JvmStatic
        fun newInstance(attendance: ObjectAttendanceResponse?) = AttendanceDialog().apply {
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.ATTENDANCE, attendance) }
        }
    }
}
