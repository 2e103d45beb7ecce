/*
 * Fills the navigation drawer header with the user's name, programme, promotion and picture, and
 * also serves as the Gson model of the whoami response. callData uses Tools.checkCacheTime to
 * choose between a network fetch and cached data. A fetch runs through Retrofit and ends in
 * objectCallback, while the cached path goes straight to getCache. Every route ends in applyData,
 * which posts the view updates to the UI thread. When neither the response nor the cache yields a
 * user model, applyData falls back to the profile values returned by LoginTools.
 */
package com.melvonor.melvonor.endpoint.header

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View.GONE
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.header.adapter.HeaderWhoamiModel
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.ImageWrapper
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson fills the three exposed fields from the whoami JSON. An instance built with the no-arg
 * constructor has all three null, and getCache returns one as its empty result.
 */
class HeaderWhoamiEndpoint {
    @Expose
    @SerializedName("state")
    var state: String? = null
    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null
    @Expose
    @SerializedName("response")
    var response: HeaderWhoamiModel? = null

    /**
     * Reads the drawer's first header view and casts the NavigationView's context to Activity, so
     * it must sit in an Activity context or the cast throws. A null endpoint, or one whose
     * response is null, takes the LoginTools branch.
     */
    private fun applyData(rootView: NavigationView, endpoint: HeaderWhoamiEndpoint?) {

        val header = rootView.getHeaderView(0)
        val headerImage = header.findViewById<AppCompatImageView>(R.id.picture_header)
        val headerTextUsername = header.findViewById<AppCompatTextView>(R.id.user_name)
        val headerTextProgramme = header.findViewById<AppCompatTextView>(R.id.program)
        val headerTextPromotion = header.findViewById<AppCompatTextView>(R.id.promotion)
        val headerImageLogo = header.findViewById<AppCompatImageView>(R.id.logo_header)
        val activity = rootView.context as Activity
        activity.runOnUiThread {
            ImageWrapper().getLogo(rootView.context, headerImageLogo)
            // The block ends by returning response, so the elvis branch runs only when endpoint or
            // its response is null, not when the fields inside are blank.
            endpoint?.response?.let { response ->
                if (response != HeaderWhoamiModel()) {
                    headerTextUsername.text = response.firstname + " " + response.lastname
                    response.program.let { program ->
                        if (program.isNullOrEmpty()) {
                            headerTextProgramme.visibility = GONE
                        } else {
                             headerTextProgramme.text =  program
                        }
                    }
                    response.promotion.let { promotion ->
                        if (promotion.isNullOrEmpty()) {
                            headerTextPromotion.visibility = GONE
                        } else {
                            headerTextPromotion.text = promotion
                        }
                    }
                }
                // Loads the picture as a circle, passing profile_default as the drawable argument,
                // 2 dp converted to pixels, and white.
                GlideUtils(rootView.context.applicationContext, response.picture).loadCircleImage(headerImage, R.drawable.profile_default, Tools.dpToPx(rootView.resources, 2f).toInt(), Color.WHITE)
                response
            } ?: kotlin.run {
                headerTextUsername.text = LoginTools.getFirstname(rootView.context) + " " + LoginTools.getLastname(rootView.context)
                LoginTools.getProgram(rootView.context).let { program ->
                    if (program.isNullOrEmpty()) {
                        headerTextProgramme.visibility = GONE
                    } else {
                        headerTextProgramme.text = program
                    }
                }
                LoginTools.getPromotion(rootView.context).let { promotion ->
                    if (promotion.isNullOrEmpty()) {
                        headerTextPromotion.visibility = GONE
                    } else {
                        headerTextPromotion.text = promotion
                    }
                }
            }
        }
    }

    /**
     * When a fetch is due, builds a new Retrofit client and returns the newly enqueued call.
     * Otherwise it returns the call it was given, unchanged.
     */
    fun callData(rootView: NavigationView, app: Config?, activity: AppCompatActivity, call: Call<*>?): Call<*>? {
        var currentCall = call

        val context = activity.applicationContext

        // A false result means the header is filled from cache with no network request.
        val shouldCall = Tools.checkCacheTime(context, "whoami")
        if (shouldCall) {

            val endpointInterface =
                    Retrofit.Builder()
                            .baseUrl(EndpointWrapper().getUrlByEndpoint("whoami"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(NetworkUtils.client(context, HeaderWhoamiEndpoint.ENDPOINT_NAME))
                            .build()
                            .create(EndpointInterface::class.java)
            currentCall = get(rootView.context,endpointInterface)
            currentCall.enqueue(objectCallback(rootView))

        } else {
            callCachedData(rootView)
        }

        return currentCall
    }

    /**
     * The token is looked up under ENDPOINT_NAME and passed to getWhoami. A null context is passed
     * through to LoginTools as it is.
     */
    operator fun get(context: Context?, service: EndpointInterface): Call<HeaderWhoamiEndpoint> = service.getWhoami(LoginTools.getToken(context, ENDPOINT_NAME))

    /**
     * Any non-2xx reply and any transport failure read the cache under the request's own URL, so
     * the header still fills offline. A 2xx reply with no body passes null to applyData, which
     * then uses the LoginTools values.
     */
    fun objectCallback(rootView: NavigationView) = object : Callback<HeaderWhoamiEndpoint> {
        override fun onResponse(call: Call<HeaderWhoamiEndpoint>, response: Response<HeaderWhoamiEndpoint>) {
            if (response.isSuccessful) {
                applyData(rootView, response.body())
            } else {
                applyData(rootView, getCache(rootView.context, call.request().url))
            }
        }

        override fun onFailure(call: Call<HeaderWhoamiEndpoint>, throwable: Throwable) {
            applyData(rootView, getCache(rootView.context, call.request().url))
        }
    }

    fun callCachedData(rootView: NavigationView) {
        // The cache key is the endpoint's base URL with "whoami" appended. toHttpUrlOrNull yields
        // null if that string is not a valid HTTP URL, and the null goes to CacheManager as it is.
        val endpoint = getCache(rootView.context, (EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)+ ENDPOINT_NAME).toHttpUrlOrNull())
        applyData(rootView, endpoint)
    }

    companion object {
        private const val NAME = "WhoamiEndpoint"
        private const val TAG = "HeaderWhoamiEndpoint"
        const val ENDPOINT_NAME = "whoami"
        /**
         * Never returns null. A missing cache entry and JSON that Gson rejects both yield an empty
         * HeaderWhoamiEndpoint, whose null response makes applyData use the LoginTools values.
         */
        fun getCache(context: Context?, httpUrl: HttpUrl?): HeaderWhoamiEndpoint {
            var endpoint: HeaderWhoamiEndpoint
            try {
                val cache = CacheManager.getFromCache(context, httpUrl, ENDPOINT_NAME)
                endpoint = cache?.let { Gson().fromJson(cache, HeaderWhoamiEndpoint::class.java) } ?: HeaderWhoamiEndpoint()
            } catch (e: JsonSyntaxException) {
                endpoint = HeaderWhoamiEndpoint()
            }
            return endpoint
        }
    }


}
