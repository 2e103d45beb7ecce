package com.melvonor.melvonor.endpoint.fcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One push message received: stored as JSON for the messages tab, and passed to FcmDialog as an
 * intent extra. `data` is the message's own key/value payload.
 */
data class FcmObject(
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("body") @Expose var body: String? = null,
    @SerializedName("date") @Expose var date: String? = null,
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("data") @Expose var data: HashMap<String, String>? = null) : Serializable
