package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint

/**
 * About configuration of the application: the knowledge base.
 */
object AboutConfig {

    fun getAboutEndpoint(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(CategoriesEndpoint())

        return endpoints
    }
}
