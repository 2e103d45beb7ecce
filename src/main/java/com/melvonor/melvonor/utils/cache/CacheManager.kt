package com.melvonor.melvonor.utils.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.melvonor.melvonor.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException
import java.lang.reflect.Type

/**
 * Reads the answers kept by the endpoints' clients.
 */
object CacheManager {

    /**
     * The body that NetworkUtils.client(context, name) keeps for the URL, or null when it keeps
     * none. It never goes to the network.
     */
    @JvmStatic
    fun getFromCache(context: Context?, url: HttpUrl?, name: String): String? {
        if (context == null || url == null) return null
        val request = Request.Builder().url(url).cacheControl(CacheControl.FORCE_CACHE).build()
        return try {
            NetworkUtils.client(context, name).newCall(request).execute().use { response ->
                if (response.code == 200) response.body?.string() else null
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The kept body read as `type`, or null when there is none or it can't be read.
     */
    @JvmStatic
    fun <T> getFromCache(context: Context?, url: HttpUrl?, name: String, type: Type): T? = try {
        getFromCache(context, url, name)?.let { Gson().fromJson<T>(it, type) }
    } catch (e: JsonSyntaxException) {
        null
    }
}
