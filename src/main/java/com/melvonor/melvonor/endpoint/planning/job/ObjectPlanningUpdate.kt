package com.melvonor.melvonor.endpoint.planning.job

import com.melvonor.melvonor.endpoint.planning.adapter.PlanningEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Payload of a planning notification, the "planning" extra of DialogActivity: the added events, the
 * changed ones as they are now, and the removed ones.
 */
data class ObjectPlanningUpdate(
    @SerializedName("added") @Expose val added: List<PlanningEvent> = emptyList(),
    @SerializedName("changed") @Expose val changed: List<PlanningEvent> = emptyList(),
    @SerializedName("removed") @Expose val removed: List<PlanningEvent> = emptyList()) : Serializable
