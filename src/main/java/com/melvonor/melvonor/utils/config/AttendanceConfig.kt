package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint

/**
 * Attendance configuration of the application.
 */
object AttendanceConfig {

    fun getAttendance(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        // The justified tab comes first, then the unjustified one.
        endpoints.add(AttendanceEndpoint(AttendanceEndpoint.JUSTIFIED))
        endpoints.add(AttendanceEndpoint(AttendanceEndpoint.UNJUSTIFIED))

        return endpoints
    }
}
