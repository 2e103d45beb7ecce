package com.melvonor.melvonor.endpoint.studentcard.adapter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The idcard/generate answer.
 */
data class StudentCardResponse(
    @SerializedName("response") @Expose var response: StudentCardSignature? = null)
