package com.melvonor.melvonor.utils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.endpoint.Endpoint

/**
 * Page fragments, type icons and names, and the pull-to-refresh spinner.
 */
interface UiWrapperInterface {

    fun getFragmentAtPosition(position: Int, endpoints: ArrayList<Endpoint<*>>, context: Context, data: Any): Fragment

    fun getDrawableByType(context: Context?, type: String): Int

    fun getTypeByTypeKey(context: Context, type: String): String

    fun getCurrentFragment(fragmentVisible: Fragment?, currentFragment: Int)

    fun getFragmentAtPosition(position: Int, endpoints: ArrayList<Endpoint<*>>, context: Context): Fragment

    /**
     * Stops the pull-to-refresh spinner once a load ends, whether it succeeded or not. Posted,
     * since network callbacks may come on another thread.
     */
    fun swipeRefreshCallback(swipeRefreshLayout: SwipeRefreshLayout?, success: Boolean) {
        swipeRefreshLayout?.post { swipeRefreshLayout.isRefreshing = false }
    }
}
