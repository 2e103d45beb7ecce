package com.melvonor.melvonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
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
 * One tab of a section: the list of one endpoint, refreshed by pulling it down.
 */
class PlaceholderFragment : Fragment(), SearchView.OnQueryTextListener {

    private var call: Call<*>? = null

    /**
     * The section's endpoints are shared by all its pages; each page shows the one at its
     * section number.
     */
    fun setEndpoints(endpoints: ArrayList<Endpoint<*>>) {
        sectionEndpoints = endpoints
    }

    private fun endpoint(): Endpoint<*> = sectionEndpoints[requireArguments().getInt(ARG_SECTION_NUMBER)]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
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
        endpointNotify = endpoint
        (requireActivity().application as Config).currentEndpoint = endpoint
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

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean = false

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        private var sectionEndpoints: ArrayList<Endpoint<*>> = arrayListOf()

        private lateinit var endpointNotify: Endpoint<*>

        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): PlaceholderFragment {
            val fragment = PlaceholderFragment()
            fragment.setEndpoints(endpoints)
            fragment.arguments = Bundle().apply { putInt(ARG_SECTION_NUMBER, position) }
            return fragment
        }

        /**
         * The endpoint of the page in view, to be given pushed data.
         */
        fun getEndpointNotify(): Endpoint<*> = endpointNotify
    }
}
