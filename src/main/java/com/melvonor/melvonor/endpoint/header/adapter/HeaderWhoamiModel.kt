package com.melvonor.melvonor.endpoint.header.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's profile in the whoami answer: what the drawer header shows, and what sign-in and the
 * whoami job save through LoginTools.
 */
data class HeaderWhoamiModel(
    @SerializedName("firstname") @Expose var firstname: String? = null,
    @SerializedName("lastname") @Expose var lastname: String? = null,
    @SerializedName("login") @Expose var login: String? = null,
    @SerializedName("uid") @Expose var uid: String? = null,
    @SerializedName("email") @Expose var email: String? = null,
    @SerializedName("picture") @Expose var picture: String? = null,
    @SerializedName("program") @Expose var program: String? = null,
    @SerializedName("promotion") @Expose var promotion: String? = null,
    @SerializedName("campus") @Expose var campus: String? = null,
    @SerializedName("profile") @Expose var profile: String? = null,
    @SerializedName("profiles") @Expose var profiles: List<String>? = null,
    @SerializedName("groups") @Expose var groups: List<String>? = null)
