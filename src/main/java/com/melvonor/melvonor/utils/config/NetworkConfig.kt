package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator
import java.util.concurrent.TimeUnit

@Suppress("unused", "MemberVisibilityCanBePrivate")
object NetworkConfig {

    /**
     * Get the timeout for each retrofit request
     * @return value in seconds
     */
    @JvmStatic
    fun getTimeoutInSecond(): Long {
        // In seconds, unlike the max-stale values, which are in milliseconds.
        return 15
    }

    /**
     * Get the cache content between 0 and X time
     * @param cacheName is the cache name
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStale(cacheName: String): Long {
        // Any name without its own branch falls back to one day. "plan" and "directory" are not
        // matched here, so their own getters are not reached through this lookup.
        return when (cacheName) {
            "whoami" -> getMaxStaleWhoami()
            "attendance" -> getMaxStaleAttendance()
            "grades" -> getMaxStaleGrades()
            else -> getMaxStale()
        }
    }

    /**
     * Get the cache content between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStale(): Long {
        // 1 day = 86,400,000 ms.
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Get the cache content of plan endpoint between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStalePlan(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Get the cache content of whoami endpoint between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStaleWhoami(): Long {
        // 12 h = 43,200,000 ms.
        return TimeUnit.HOURS.toMillis(12)
    }

    /**
     * Get the cache content of attendance endpoint between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStaleAttendance(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Get the cache content of grades endpoint between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStaleGrades(): Long {
        // 7 days = 604,800,000 ms, the longest of these values.
        return TimeUnit.DAYS.toMillis(7)
    }

    /**
     * Get the cache content of directory endpoint between 0 and X time
     * @return value in milliseconds
     */
    @JvmStatic
    fun getMaxStaleDirectory(): Long {
        return TimeUnit.HOURS.toMillis(12)
    }

    /**
     * Get the current MelvonorAuthenticator for Retrofit
     * @param context is the current context
     * @param toMain is passed on to the authenticator
     */
    @JvmStatic
    fun getAuthenticator(context: Context, toMain: Boolean): MelvonorAuthenticator {
        // Delegates to MelvonorAuthenticator.getInstance, passing toMain through unchanged.
        return MelvonorAuthenticator.getInstance(context, toMain)
    }

}
