package com.melvonor.melvonor.endpoint.attendance.jobs

import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Payload of a new-absence notification: the "attendance" extra of DialogActivity.
 */
data class ObjectAttendanceResponse(
    @SerializedName("attendance") @Expose val attendance: AttendanceResponse = AttendanceResponse()) : Serializable
