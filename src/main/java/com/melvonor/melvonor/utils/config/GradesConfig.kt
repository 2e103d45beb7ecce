/*
 * Gives the grades section its endpoint list: one GradesEndpoint in a new list on each call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint

/**
 * Grades configuration of the application.
 */
object GradesConfig {

    fun getEndpointGrades(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(GradesEndpoint())

        return endpoints
    }
}
