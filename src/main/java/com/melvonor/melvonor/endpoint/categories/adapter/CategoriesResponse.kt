package com.melvonor.melvonor.endpoint.categories.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One knowledge-base category.
 */
data class CategoriesResponse(
    @SerializedName("id") @Expose var id: String? = null,
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("description") @Expose var description: String? = null)
