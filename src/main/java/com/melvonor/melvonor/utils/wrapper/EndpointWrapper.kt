/*
 * Supplies endpoint base URLs, fills pager fragments with the endpoint list of the selected drawer
 * section, and starts the whoami request for the navigation header.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.SectionsPagerAdapter
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.EndpointWrapperInterface
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.navigation.NavigationView
import retrofit2.Call

class EndpointWrapper : EndpointWrapperInterface{
  /**
   * Only "knowledgebase" and "webviews" have their own base URL. Every other key, such as
   * "planning", gets the default API base, to which callers append a path.
   */
  override fun getUrlByEndpoint(endpoint: String): String {
    return when (endpoint) {
      "knowledgebase" -> "https://my.campus-app.example/api/v3/campus/"
      "webviews" -> "https://my.campus-app.example/api/campus/"
      else -> "https://api.campus-app.example/campus/"
    }
  }

  @Throws(IllegalAccessException::class)
  override fun setEndpointByInstance(
      adapter: SectionsPagerAdapter,
      app: Config,
      state: String,
      position: Int,
      savedInstanceState: Bundle,
      activity: Activity
  ): SectionsPagerAdapter {
    // The section id is read from savedInstanceState under the key state, falling back to
    // R.id.nav_home. All three fragment types get the same list; any other fragment is left
    // unchanged.
    val fragment = adapter.getItem(position)
    if(fragment is PlaceholderFragment)
      fragment.setEndpoints(
          app.getEndpointArrayListBySection(
              savedInstanceState.getInt(
                  state,
                  R.id.nav_home
              ), activity
          )
      )
    else if(fragment is PlanningFragment)
      fragment.setEndpoints(
          app.getEndpointArrayListBySection(
              savedInstanceState.getInt(
                  state,
                  R.id.nav_home
              ), activity
          )
      )
    else if(fragment is PlaceholderDashboardFragment)
      fragment.setEndpoints(
          app.getEndpointArrayListBySection(
              savedInstanceState.getInt(
                  state,
                  R.id.nav_home
              ), activity
          )
      )
    // The same adapter instance is returned; at most its fragment has changed.
    return adapter
  }

  override fun callToHeaders(
      call: Call<*>?,
      navigationView: NavigationView,
      app: Config,
      activity: AppCompatActivity
  ): Call<*>? {
    // Delegates to HeaderWhoamiEndpoint, passing the previous call through and returning whatever
    // it returns.
    return HeaderWhoamiEndpoint().callData(navigationView, app, activity, call)
  }

  fun getHeaderWhoamiEndpoint(context: Context?, service: EndpointInterface): Call<HeaderWhoamiEndpoint> {
    // LoginTools supplies the token stored for the key "whoami", which the service sends with the
    // whoami request.
    return service.getWhoami(LoginTools.getToken(context, "whoami"))
  }

  companion object {
    private const val TAG: String = "EndpointWrapper"
  }

}
