/*
 * Maps a pager position to the fragment built for that endpoint and maps notification type keys to
 * an icon and a label. Endpoints are matched by comparing their display names with localized
 * strings. The overload that takes data handles planning and otherwise defers to the
 * three-argument overload, which checks grades, planning, then dashboard, in that order.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.utils.UiWrapperInterface
import com.melvonor.melvonor.utils.config.DashboardConfig

class UiWrapper : UiWrapperInterface {
    override fun getFragmentAtPosition(
        position: Int,
        endpoints: ArrayList<Endpoint<*>>,
        context: Context,
        data: Any
    ): Fragment {
        // When the endpoint is planning, data must be a String or the cast throws. Any other
        // endpoint ignores data.
        return if (endpoints[position].getName(context) == context.getString(PlanningEndpoint.NAME)) {
            PlanningFragment.newInstance(endpoints, position, data as String)
        } else {
            getFragmentAtPosition(position, endpoints, context)
        }
    }


    /**
     * The context is not used. Every type other than the planning key gets the info icon.
     */
    override fun getDrawableByType(context: Context?, type: String): Int {
        return if (type == PlanningWrapper.getPlanningKey()) {
            R.drawable.ic_event_black_24dp
        } else {
            R.drawable.ic_info_outline_black_24dp
        }
    }

    /**
     * Planning and attendance keys get their endpoint's display name, and attendance uses the
     * UNJUSTIFIED variant. Any other key gets the app name.
     */
    override fun getTypeByTypeKey(context: Context, type: String): String {
        return if (type == PlanningWrapper.getPlanningKey()) {
            PlanningEndpoint().getName(context)
        } else if (type == AttendanceWrapper.attendanceKey) {
            AttendanceEndpoint(AttendanceEndpoint.UNJUSTIFIED).getName(context)
        } else
            context.getString(R.string.app_name)
    }

    /**
     * The body is empty, so neither argument is read.
     */
    override fun getCurrentFragment(fragmentVisible: Fragment?, currentFragment: Int) {
    }



    /**
     * The position must be a valid index into endpoints. The order matters: a grades or planning
     * name wins even inside the dashboard list.
     */
    override fun getFragmentAtPosition(position: Int, endpoints: java.util.ArrayList<Endpoint<*>>, context: Context): Fragment {
        return when {
            endpoints[position].getName(context) == context.getString(R.string.action_grades) -> {
                GradesFragment.newInstance()
            }

            endpoints[position].getName(context) == context.getString(PlanningEndpoint.NAME) -> {
                PlanningFragment.newInstance(endpoints, position)
            }
            // This compares the names of the whole endpoint list with the configured dashboard
            // list, so any position in a matching list gets a PlaceholderDashboardFragment.
            EndpointWrapper().getEndpointsName(endpoints, context) == EndpointWrapper().getEndpointsName(DashboardConfig(context).getEndpointDashboard(), context) -> {
                PlaceholderDashboardFragment.newInstance(endpoints, position)
            }
            else -> {
                PlaceholderFragment.newInstance(endpoints, position)
            }
        }
    }


    companion object {
        private const val TAG = "UiWrapper"

        fun handleSwipeRefresh(
            swipeRefreshLayout: SwipeRefreshLayout,
            webView: WebView,
            savedInstanceState: Bundle?,
            rootView: View
        ) {
        }

        fun handleSwipeRefreshHtml(
            swipeRefreshLayout: SwipeRefreshLayout,
            linkWebView: String,
            rootView: View
        ) {
        }

    }
}
