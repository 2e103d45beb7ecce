package com.melvonor.melvonor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.NullAdapter
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import ly.count.android.sdk.Countly
import retrofit2.Call

/**
 * A page of a section's pager (PlaceholderFragment, PlaceholderDashboardFragment): the list of the
 * endpoint at its section number, refreshed by pulling it down.
 */
abstract class EndpointPageFragment : Fragment() {

    private var call: Call<*>? = null

    /**
     * The section's endpoints are shared by all its pages of this kind; each page shows the one at
     * its section number.
     */
    fun setEndpoints(endpoints: ArrayList<Endpoint<*>>) {
        sectionEndpoints[javaClass] = endpoints
    }

    protected fun endpoint(): Endpoint<*> = endpoints(javaClass)[requireArguments().getInt(ARG_SECTION_NUMBER)]

    /**
     * Fills the list of rootView (recycler_view in swipe_to_refresh) with the endpoint's data.
     */
    protected fun showEndpoint(rootView: View): View {
        val config = requireActivity().application as Config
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
     * Only the pager's current page is resumed: it becomes the endpoint in view.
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

    override fun onDestroyView() {
        call?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        private val sectionEndpoints = HashMap<Class<*>, ArrayList<Endpoint<*>>>()

        /**
         * The endpoints the pages of this kind show.
         */
        fun endpoints(type: Class<out EndpointPageFragment>): ArrayList<Endpoint<*>> = sectionEndpoints[type] ?: arrayListOf()

        /**
         * The new page, given its section's endpoints and its section number.
         */
        fun <F : EndpointPageFragment> newPage(page: F, endpoints: ArrayList<Endpoint<*>>, position: Int): F = page.apply {
            setEndpoints(endpoints)
            arguments = Bundle().apply { putInt(ARG_SECTION_NUMBER, position) }
        }
    }
}
