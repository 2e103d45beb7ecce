/*
 * Declares the behaviour that the public and private home screens share: menu handling, web-view
 * back navigation, tab icons, tab and layout refreshes, and the search menu. Implementations
 * receive the activity, fragment or context they act on as parameters.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.tabs.TabLayout
import retrofit2.Call

/**
 * Behaviour shared by the public and private home screens.
 */
interface PublicActivityWrapperInterface {

    fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem)

    /**
     * OnBoardingActivity starts the intent returned here once its last page has been seen.
     */
    fun intentLauncher(applicationContext: Context): Intent

    fun backWebview(activity: AppCompatActivity): Boolean

    fun dashboardVisibleFragment(endpoint: Endpoint<*>, context: Context)

    fun tablayoutIcon(tabLayout: TabLayout, context: Context)

    fun overrideMenuBehavior(context: Context, res: Int): Boolean

    fun overrideMenuBehaviorNonSelected(context: Context, res: Int): Boolean

    /**
     * The call may be null, for when no request is under way for the tab.
     */
    fun refreshTab(endpoint: Endpoint<*>?, rootView: View, app: Config, fragmentActivity: Fragment, call: Call<*>?)

    fun refreshLayout(fragment: Fragment, activity: AppCompatActivity, context: Context, items: Any)

    fun refreshLayoutReceived(context: Context)

    /**
     * The bound requires the fragment to be both a Fragment and a query listener, so it can
     * receive the search text.
     */
    fun <T> initSearchMenu(fragment: T, searchView: SearchView, endpoint: Endpoint<*>?, menu: Menu)
            where T : Fragment, T : SearchView.OnQueryTextListener
}
