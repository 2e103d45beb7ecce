package com.melvonor.melvonor.utils

import android.content.Context
import android.net.ConnectivityManager
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.NetworkConfig
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The HTTP clients of the endpoints, and the connectivity check.
 */
object NetworkUtils {

    /**
     * One Cache per folder, since two caches must not share a folder. A folder deleted at logout
     * (LoginTools.deleteInfo) gets a new Cache.
     */
    private val caches = HashMap<String, Cache>()

    /**
     * The client of one endpoint: its answers are kept in the folder `name` of the app's cache
     * dir, and while offline they are served up to NetworkConfig.getMaxStale(name) old.
     */
    @JvmStatic
    fun client(context: Context, name: String): OkHttpClient {
        val appContext = context.applicationContext
        val directory = File(appContext.cacheDir, name)
        val cache = synchronized(caches) {
            caches[directory.path]?.takeIf { directory.exists() }
                ?: Cache(directory, (appContext as Config).getCacheFileSize().toLong()).also { directory.mkdirs(); caches[directory.path] = it }
        }
        val maxStale = NetworkConfig.getMaxStale(name).toInt()
        return builder(context)
            .cache(cache)
            .addInterceptor { chain ->
                val request = chain.request()
                val response = chain.proceed(
                    if (isOnline(appContext)) request
                    else request.newBuilder()
                        .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(maxStale, TimeUnit.MILLISECONDS).build())
                        .build()
                )
                // A good answer of the server is read to its end, so that it is in the cache, and
                // the call is made (Tools.checkCacheTime). Nothing else counts as a call.
                if (response.isSuccessful && response.networkResponse != null) {
                    response.peekBody(Long.MAX_VALUE)
                    Tools.setCacheTime(appContext, name)
                }
                response
            }
            // Every good answer is stored and checked again when online: when to call is decided by
            // Tools.checkCacheTime, not by the server's headers. An error answer is not stored, so it
            // never replaces the answer the endpoints fall back to.
            .addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", if (response.isSuccessful) "public, max-age=0" else "no-store")
                    .build()
            }
            .build()
    }

    /**
     * The API calls of the endpoint `name`: its base URL (EndpointWrapper) through its client.
     */
    @JvmStatic
    fun service(context: Context, name: String): EndpointInterface = Retrofit.Builder()
        .baseUrl(EndpointWrapper().getUrlByEndpoint(name))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client(context, name))
        .build()
        .create(EndpointInterface::class.java)

    /**
     * The same client without a cache.
     */
    @JvmStatic
    fun noCacheClient(context: Context): OkHttpClient = builder(context).build()

    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    private fun builder(context: Context): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(NetworkConfig.getTimeoutInSecond(), TimeUnit.SECONDS)
        .readTimeout(NetworkConfig.getTimeoutInSecond(), TimeUnit.SECONDS)
        .writeTimeout(NetworkConfig.getTimeoutInSecond(), TimeUnit.SECONDS)
        .authenticator(NetworkConfig.getAuthenticator(context.applicationContext, true))
}
