package com.melvonor.melvonor.endpoint.webviews.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One web page of the Web pages section. Its name may also come as "title".
 */
data class WebviewsResponse(
    @SerializedName(value = "name", alternate = ["title"]) @Expose var name: String? = null,
    @SerializedName("url") @Expose var url: String? = null)
