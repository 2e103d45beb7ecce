/*
 * Gives the planning section its endpoint list, a new list holding one PlanningEndpoint on each
 * call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint

/**
 * Planning configuration of the application.
 */
object PlanningConfig {

    fun getEndpointPlanning(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(PlanningEndpoint())

        return endpoints
    }
}
