/*
 * Returns the press section's endpoints in a new list on each call, news first and events second,
 * for Config to show under the press item.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.events.EventsEndpoint
import com.melvonor.melvonor.endpoint.news.NewsEndpoint

/**
 * Press configuration of the application.
 */
object PressConfig {

    fun getPressEndpoint (): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(NewsEndpoint())
        endpoints.add(EventsEndpoint())

        return endpoints
    }
}
