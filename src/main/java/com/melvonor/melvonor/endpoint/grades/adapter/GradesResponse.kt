package com.melvonor.melvonor.endpoint.grades.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of the grades answer: the top level in response.
 */
class GradesResponse {
    @Expose
    @SerializedName("state")
    var state: String? = null
    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null
    @Expose
    @SerializedName("response")
    var response: List<GradeItem>? = null
}
