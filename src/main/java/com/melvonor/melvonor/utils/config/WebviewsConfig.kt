package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.webviews.WebviewEndpoint
import com.melvonor.melvonor.endpoint.webviews.WebviewsEndpoint
import com.google.firebase.FirebaseApp

/**
 * Web pages configuration of the application.
 */
object WebviewsConfig {

    /**
     * One tab per page of the cached list of pages; while none is cached, one tab that fetches and
     * lists them.
     */
    fun getWebviews(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        // No context is passed in: the default FirebaseApp, which Config.onCreate makes sure of,
        // holds the application's.
        WebviewsEndpoint().getCache(FirebaseApp.getInstance().applicationContext)
            ?.filter { !it.url.isNullOrEmpty() }
            ?.forEach { endpoints.add(WebviewEndpoint(it.name ?: it.url, it.url)) }
        if (endpoints.isEmpty()) endpoints.add(WebviewsEndpoint())

        return endpoints
    }
}
