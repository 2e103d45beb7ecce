package com.melvonor.melvonor.endpoint.item

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One row of a list endpoint: a news item, an event, a post or a video.
 */
data class ItemResponse(
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("date") @Expose var date: String? = null,
    @SerializedName("text") @Expose var text: String? = null)
