package com.melvonor.melvonor.endpoint.dashboard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.NullAdapter
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.DashboardConfig
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import ly.count.android.sdk.Countly
import retrofit2.Call

/**
 * One tab of the dashboard (coming up, messages, unjustified absences): the header cards of
 * DashboardConfig above the list of the tab's endpoint.
 */
class PlaceholderDashboardFragment : Fragment() {

    private var call: Call<*>? = null
    private val headerCalls = ArrayList<Call<*>?>()

    /**
     * The dashboard's endpoints are shared by all its tabs; each tab shows the one at its section
     * number.
     */
    fun setEndpoints(endpoints: ArrayList<Endpoint<*>>) {
        dashboardEndpoints = endpoints
    }

    private fun endpoint(): Endpoint<*> = dashboardEndpoints[requireArguments().getInt(ARG_SECTION_NUMBER)]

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

        val endpoint = endpoint()
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Holds the place until the endpoint's data arrives.
        recyclerView.adapter = NullAdapter()

        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).setOnRefreshListener {
            call = endpoint.callData(rootView, config, this, call)
        }
        call = endpoint.callData(rootView, config, this, call)
        return rootView
    }

    /**
     * Only the pager's current tab is resumed: it becomes the endpoint in view.
     */
    override fun onResume() {
        super.onResume()
        val endpoint = endpoint()
        (requireActivity().application as Config).currentEndpoint = endpoint
        // Seeing the unjustified absences clears their badge.
        PublicActivityWrapper().dashboardVisibleFragment(endpoint, requireContext())
        endpoint.getCountlyName(requireContext())?.let { Countly.sharedInstance().views()?.recordView(it) }
        (activity as? MelvonorActivity)?.let {
            endpoint.initFab(it)
            it.updateOptionsMenu()
        }
    }

    /**
     * Gives the dashboard tabs their icons and count badges again.
     */
    fun setupBadge() {
        val activity = activity as? MelvonorActivity ?: return
        PublicActivityWrapper().tablayoutIcon(activity.tabLayout, activity)
    }

    override fun onDestroyView() {
        call?.cancel()
        headerCalls.forEach { it?.cancel() }
        headerCalls.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        private var dashboardEndpoints: ArrayList<Endpoint<*>> = arrayListOf()

        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): PlaceholderDashboardFragment {
            val fragment = PlaceholderDashboardFragment()
            fragment.setEndpoints(endpoints)
            fragment.arguments = Bundle().apply { putInt(ARG_SECTION_NUMBER, position) }
            return fragment
        }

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
        fun getEndpointNotify(): List<Endpoint<*>> = dashboardEndpoints
    }
}
