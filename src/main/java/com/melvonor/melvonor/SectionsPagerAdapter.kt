package com.melvonor.melvonor

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.wrapper.UiWrapper

/**
 * Pages a section's endpoints, one tab each, titled by the endpoint's name. Only the current page
 * is resumed. `data`, when given, goes to the pages that take it (planning).
 *
 * A state adapter: the pages it drops are removed, so the next section's adapter starts from
 * fresh pages.
 */
class SectionsPagerAdapter(
    fm: FragmentManager,
    private val endpoints: ArrayList<Endpoint<*>>,
    private val context: Context,
    private val data: Any? = null
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (data != null) {
            UiWrapper().getFragmentAtPosition(position, endpoints, context, data)
        } else {
            UiWrapper().getFragmentAtPosition(position, endpoints, context)
        }

    override fun getCount(): Int = endpoints.size

    override fun getPageTitle(position: Int): CharSequence = endpoints[position].getName(context)

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // On the map the selection list replaced the pages in the pager: they are gone already.
        if ((item as Fragment).isAdded) super.destroyItem(container, position, item)
    }
}
