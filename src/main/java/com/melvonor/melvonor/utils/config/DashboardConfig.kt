/*
 * Builds the endpoint lists for the dashboard's main list, cards and header, leaving out sections
 * based on the profile string that LoginTools reports. Config creates it with the application
 * context when the dashboard section is opened. Each call returns a new list in a fixed order.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.attendance.DashboardEndpointAttendance
import com.melvonor.melvonor.endpoint.coming.ComingUpEndpoint
import com.melvonor.melvonor.endpoint.dashboard.DashboardEndpointHeader
import com.melvonor.melvonor.endpoint.facebook.DashboardEndpointFacebook
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.planning.DashboardEndpointPlanning
import com.melvonor.melvonor.endpoint.twitter.DashboardEndpointTwitter
import com.melvonor.melvonor.endpoint.youtube.DashboardEndpointYoutube
import com.melvonor.melvonor.login.utils.LoginTools

/**
 * Dashboard configuration of the application.
 */
class DashboardConfig(base: Context) : ContextWrapper(base) {
    /**
     * Example: a teacher gets ComingUp and Fcm, staff and alumni get only Fcm, and any other
     * profile gets all three, in that order.
     */
    fun getEndpointDashboard(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        if (LoginTools.getProfile(applicationContext) !in listOf(STAFF, ALUMNI)) endpoints.add(ComingUpEndpoint())
        endpoints.add(FcmDashboardEndpoint())
        // Only profiles other than staff, teacher and alumni get attendance.
        if (LoginTools.getProfile(applicationContext) !in listOf(STAFF, TEACHER, ALUMNI)) endpoints.add(AttendanceEndpoint(AttendanceEndpoint.DASHBOARD_UNJUSTIFIED))
        return endpoints
    }

    /**
     * Fixed list with no profile check.
     */
    fun getEndpointDashboardCard(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(DashboardEndpointFacebook())
        endpoints.add(DashboardEndpointTwitter())
        endpoints.add(DashboardEndpointYoutube())
        return endpoints
    }

    fun getEndpointDashboardHeader(): ArrayList<Endpoint<*>> {
        val endpoints = arrayListOf<Endpoint<*>>()
        endpoints.add(DashboardEndpointHeader())
        // Staff and alumni lose the planning header, and teachers also lose attendance, so a
        // teacher's header has two entries.
        if (LoginTools.getProfile(applicationContext) !in listOf(STAFF, ALUMNI)) endpoints.add(DashboardEndpointPlanning())
        if (LoginTools.getProfile(applicationContext) !in listOf(STAFF, TEACHER, ALUMNI)) endpoints.add(DashboardEndpointAttendance())
        return endpoints
    }

    fun getPositionTab(name: String, context: Context?): Int {
        // An unknown name makes indexOfFirst return -1, which is mapped to 0, so the first social
        // tab is selected.
        return SocialConfig.getEndpointSocial().indexOfFirst { name == it.getName(context) }.let {
            (if (it == -1) 0 else it)
        }
    }

    companion object {
        private const val TEACHER = "teacher"
        private const val STAFF = "staff"
        private const val ALUMNI = "alumni"
        @JvmStatic
        fun getEndpointNamePrivate(): ArrayList<String> {
            val array = ArrayList<String>()
            array.add("planning")
            array.add("whoami")
            return array
        }
    }
}
