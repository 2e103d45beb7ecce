package com.melvonor.melvonor.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.navigation.NavigationView
import retrofit2.Call

/**
 * Base URLs of the endpoints, and the loading of endpoints into the pages and the drawer header.
 */
interface EndpointWrapperInterface {

    fun getUrlByEndpoint(endpoint: String): String

    @Throws(IllegalAccessException::class)
    fun setEndpointByInstance(
        adapter: SectionsPagerAdapter,
        app: Config,
        state: String,
        position: Int,
        savedInstanceState: Bundle,
        activity: Activity
    ): SectionsPagerAdapter

    fun callToHeaders(
        call: Call<*>?,
        navigationView: NavigationView,
        app: Config,
        activity: AppCompatActivity
    ): Call<*>?

    /**
     * The display names of the endpoints, in order, so that two sections can be compared.
     */
    fun getEndpointsName(endpoints: ArrayList<Endpoint<*>>, context: Context): List<String> =
        endpoints.map { it.getName(context) }
}
