package com.melvonor.melvonor.utils

import android.content.Context
import java.util.UUID

/**
 * Device facts kept for the life of the installation.
 */
class ContextUtils(private val context: Context) {

    /**
     * A random UUID made on the first call and kept in SharedPreferences, so every later call
     * gives the same one.
     */
    fun getUuid(): String {
        val pref = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE)
        return pref.getString(PREF_DEVICE_UUID, null) ?: UUID.randomUUID().toString().also {
            pref.edit().putString(PREF_DEVICE_UUID, it).apply()
        }
    }

    companion object {
        private const val PREF_DEVICE = "PREF_DEVICE"
        private const val PREF_DEVICE_UUID = "PREF_DEVICE_UUID"
    }
}
