/*
 * Shows one endpoint taken from the list given to setEndpoints, picked by the section number in
 * the arguments. onCreateView inflates fragment_main and gives its list a linear layout. It then
 * calls the endpoint at once and again on each pull to refresh, keeping the returned call so
 * onDestroyView can cancel it. newInstance stores the section number and the day in the arguments.
 * The day is read back by PlanningEndpoint.callData through ARG_DATA.
 */
package com.melvonor.melvonor.endpoint.planning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import retrofit2.Call

/**
 * The planning tab: its endpoint fills fragment_main's list, pull to refresh calls it again. data is
 * a day in PlanningWrapper's day format that the list opens on.
 */
class PlanningFragment : Fragment() {

    /**
     * Kept only in memory, not in the arguments; empty until setEndpoints fills it.
     */
    private var endpoints: ArrayList<Endpoint<*>> = arrayListOf()
    private var call: Call<*>? = null

    fun setEndpoints(endpoints: ArrayList<Endpoint<*>>) {
        this.endpoints = endpoints
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        rootView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        // A fragment restored by the system gets its endpoints later, from setEndpoints.
        endpoints.getOrNull(requireArguments().getInt(ARG_SECTION_NUMBER))?.let { endpoint ->
            val config = requireActivity().application as Config
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).setOnRefreshListener {
                // Each refresh passes the previous call in. On the cache path the endpoint returns
                // it unchanged, so it stays the one to cancel.
                call = endpoint.callData(rootView, config, this, call)
            }
            call = endpoint.callData(rootView, config, this, call)
        }
        return rootView
    }

    override fun onDestroyView() {
        call?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        const val ARG_DATA = "data"

        @JvmStatic
        @JvmOverloads
        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int, data: String = "") = PlanningFragment().apply {
            setEndpoints(endpoints)
            arguments = Bundle().apply {
                putInt(ARG_SECTION_NUMBER, position)
                putString(ARG_DATA, data)
            }
        }
    }
}
