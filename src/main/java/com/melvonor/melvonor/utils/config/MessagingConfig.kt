package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint

/**
 * Messaging configuration of the application: the push messages received.
 */
object MessagingConfig {

    fun getEndpointMessaging(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        // Named apart from the dashboard's messages tab, so that the section is not taken for a
        // dashboard whose only tab is the messages one.
        endpoints.add(FcmDashboardEndpoint(R.string.action_messaging))

        return endpoints
    }
}
