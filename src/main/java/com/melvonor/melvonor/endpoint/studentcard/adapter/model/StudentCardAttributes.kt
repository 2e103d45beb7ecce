package com.melvonor.melvonor.endpoint.studentcard.adapter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The card's details: number, birth date, expiry and school year, and the further lines of `mor`.
 */
data class StudentCardAttributes(
    @SerializedName("num") @Expose var num: String? = null,
    @SerializedName("bir") @Expose var bir: String? = null,
    @SerializedName("exp") @Expose var exp: String? = null,
    @SerializedName("yea") @Expose var yea: String? = null,
    @SerializedName("mor") @Expose var mor: ArrayList<String>? = null) : Serializable
