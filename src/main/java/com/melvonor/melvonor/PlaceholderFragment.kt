package com.melvonor.melvonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.melvonor.melvonor.endpoint.Endpoint

/**
 * One tab of a section: the list of one endpoint, refreshed by pulling it down.
 */
class PlaceholderFragment : EndpointPageFragment(), SearchView.OnQueryTextListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        showEndpoint(inflater.inflate(R.layout.fragment_main, container, false))

    override fun onResume() {
        super.onResume()
        endpointNotify = endpoint()
    }

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean = false

    companion object {
        private lateinit var endpointNotify: Endpoint<*>

        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): PlaceholderFragment =
            newPage(PlaceholderFragment(), endpoints, position)

        /**
         * The endpoint of the page in view, to be given pushed data.
         */
        fun getEndpointNotify(): Endpoint<*> = endpointNotify
    }
}
