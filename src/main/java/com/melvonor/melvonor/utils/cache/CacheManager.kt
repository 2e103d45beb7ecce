package com.melvonor.melvonor.utils.cache

import android.content.Context
import com.melvonor.melvonor.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException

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
}
