package com.melvonor.melvonor.endpoint.grades.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A level (children set: the levels and grades it holds) or a grade (no children).
 */
data class GradeItem(
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("value") @Expose val value: String? = null,
    @SerializedName("comment") @Expose val comment: String? = null,
    @SerializedName("type") @Expose val type: String? = null,
    @SerializedName("tags") @Expose val tags: List<String>? = null,
    @SerializedName("children") @Expose val children: List<GradeItem>? = null) : Serializable
