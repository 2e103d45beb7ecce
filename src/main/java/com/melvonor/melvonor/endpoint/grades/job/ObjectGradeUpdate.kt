package com.melvonor.melvonor.endpoint.grades.job

import com.melvonor.melvonor.endpoint.grades.adapter.GradeItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Payload of a grades notification: the "grades" extra of DialogActivity.
 */
data class ObjectGradeUpdate(
    @SerializedName("added") @Expose val added: List<GradeItem> = emptyList(),
    @SerializedName("updated") @Expose val updated: List<GradeItem> = emptyList(),
    @SerializedName("deleted") @Expose val deleted: List<GradeItem> = emptyList()) : Serializable
