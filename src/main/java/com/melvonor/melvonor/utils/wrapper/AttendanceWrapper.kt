package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint

object AttendanceWrapper {

    /**
     * Key of the attendance notifications and badge.
     */
    const val attendanceKey = "attendance"

    /**
     * Display name of an attendance list by its type: justified, not justified, or the
     * dashboard's not-justified list.
     */
    @JvmStatic
    fun getAttendanceName(context: Context, endpointType: Int): String = context.getString(
        when (endpointType) {
            AttendanceEndpoint.JUSTIFIED -> R.string.justified
            AttendanceEndpoint.UNJUSTIFIED -> R.string.not_justified
            else -> R.string.not_justified_dashboard
        }
    )
}
