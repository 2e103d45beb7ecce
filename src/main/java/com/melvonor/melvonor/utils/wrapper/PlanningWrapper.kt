/*
 * Helpers for the planning screen: switching a PrivateActivity to the planning section, comparing
 * time zones, building the planning request, and giving the date pattern, delimiter and key used
 * for planning.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.login.utils.LoginTools
import retrofit2.Call
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object PlanningWrapper {
  @JvmStatic
  @JvmOverloads
  fun callPlanning(activity: PrivateActivity, tag: Any? = null){
    activity.setTag(tag)
    val menu = activity.menu
    if (menu != null) {
      menu.findItem(R.id.nav_planning).setChecked(true)
      menu.performIdentifierAction(R.id.nav_planning, 0)
    }
    // endChangeSection() runs immediately, and the value it returns is what gets posted to run
    // after the medium animation time.
    Handler(Looper.getMainLooper()).postDelayed(
      activity.endChangeSection(), activity.resources.getInteger(
        android.R.integer.config_mediumAnimTime
      ).toLong()
    )
  }

  @JvmStatic
  fun setSeparatorVisible(rootView: View?){
  }

  @JvmStatic
  fun isInTimeZone(timezone: String) : Boolean {
    if(timezone.isEmpty()) return true
    val now = Date()
    val tzCurrent = TimeZone.getDefault()
    val tzEvent = TimeZone.getTimeZone(timezone)
    // Compares whole-hour offsets at the current instant, so daylight saving counts. For example,
    // +5:30 is 19,800,000 ms, which divides to 5, the same as +5:00.
    return tzCurrent.getOffset(now.time) / (60*60*1000) == tzEvent.getOffset(now.time) / (60*60*1000)
  }

  @JvmStatic
  fun getCallPlanning(context: Context?, service: EndpointInterface): Call<PlanningEndpoint> {
    // The URL is the default API base plus "planning", because getUrlByEndpoint has no separate
    // entry for "planning".
    return service.getPlanning(LoginTools.getId(context), LoginTools.getToken(context, "planning"), LoginTools.getTimestampMethod(), EndpointWrapper().getUrlByEndpoint("planning") + "planning")
  }

  @JvmStatic
  fun dateFormatPlanning() : String {
    return "dd/MM/yyyy"
  }

  @JvmStatic
  fun planningDelimiters() : String{
    return "/"
  }

  @JvmStatic
  fun getPlanningKey() : String{
    return "planning"
  }

}
