package com.melvonor.melvonor.endpoint.attendance.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One absence. uid marks it as seen (badge) or notified (job); justified picks its tab.
 */
data class AttendanceResponse(
    @SerializedName("uid") @Expose val uid: String = "",
    @SerializedName("justified") @Expose val justified: Boolean = false,
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("details") @Expose val details: String? = null,
    @SerializedName("justification") @Expose val justification: String? = null,
    @SerializedName("start") @Expose val start: String? = null,
    @SerializedName("end") @Expose val end: String? = null) : Serializable
