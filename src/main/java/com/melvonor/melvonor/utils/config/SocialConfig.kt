/*
 * Gives the social section its endpoint list, built anew on each call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint

/**
 * Social configuration of the application.
 */
object SocialConfig {

    fun getEndpointSocial(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        // The order of the adds is the list's order: Facebook, then Twitter, then YouTube.
        endpoints.add(FacebookEndpoint())
        endpoints.add(TwitterEndpoint())
        endpoints.add(YoutubeEndpoint())

        return endpoints
    }
}
