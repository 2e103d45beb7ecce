package com.melvonor.melvonor.endpoint.dashboard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.melvonor.melvonor.EndpointPageFragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.DashboardConfig
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import retrofit2.Call

/**
 * One tab of the dashboard (coming up, messages, unjustified absences): the header cards of
 * DashboardConfig above the list of the tab's endpoint.
 */
class PlaceholderDashboardFragment : EndpointPageFragment() {

    private val headerCalls = ArrayList<Call<*>?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_dashboard, container, false)
        val config = requireActivity().application as Config

        // Header cards, then the social cards, each filled by its endpoint.
        val header = rootView.findViewById<LinearLayout>(R.id.dashboard_header)
        val dashboardConfig = DashboardConfig(requireContext())
        for (headerEndpoint in dashboardConfig.getEndpointDashboardHeader() + dashboardConfig.getEndpointDashboardCard()) {
            val card = inflater.inflate(R.layout.card_dashboard, header, false)
            header.addView(card)
            headerCalls.add(headerEndpoint.callData(card, config, this, null))
        }
        return showEndpoint(rootView)
    }

    /**
     * Gives the dashboard tabs their icons and count badges again.
     */
    fun setupBadge() {
        val activity = activity as? MelvonorActivity ?: return
        PublicActivityWrapper().tablayoutIcon(activity.tabLayout, activity)
    }

    override fun onDestroyView() {
        headerCalls.forEach { it?.cancel() }
        headerCalls.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): PlaceholderDashboardFragment =
            newPage(PlaceholderDashboardFragment(), endpoints, position)

        /**
         * Posted once the dashboard's pages are in place: sets up the badges of its tabs.
         */
        @Suppress("UNUSED_PARAMETER")
        fun initDashboardView(activity: Activity, config: Config): Runnable = Runnable {
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filterIsInstance<PlaceholderDashboardFragment>()
                ?.firstOrNull()
                ?.setupBadge()
        }

        /**
         * The dashboard's endpoints, to be given pushed data.
         */
        fun getEndpointNotify(): List<Endpoint<*>> = endpoints(PlaceholderDashboardFragment::class.java)
    }
}
