package com.melvonor.melvonor.endpoint.planning.job

import com.melvonor.melvonor.endpoint.planning.adapter.PlanningEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Payload of a planning notification, the "planning" extra of DialogActivity: the changed events
 * as they are now.
 */
data class ObjectPlanningUpdate(
    @SerializedName("events") @Expose val events: List<PlanningEvent> = emptyList()) : Serializable
