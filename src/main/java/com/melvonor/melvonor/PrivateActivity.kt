package com.melvonor.melvonor

import android.view.Menu
import android.view.MenuItem
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.NavigationWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.android.material.navigation.NavigationView
import retrofit2.Call

/**
 * The home screen of a signed-in user. It opens on the dashboard.
 */
class PrivateActivity : MelvonorActivity() {

    /**
     * The drawer menu.
     */
    var menu: Menu? = null

    private var headerCall: Call<*>? = null

    override val startSection: Int
        get() = R.id.nav_dashboard

    override fun initNavigation(navigationView: NavigationView) {
        val config = application as Config
        navigationView.inflateMenu(R.menu.drawer_private)
        // Items by profile.
        config.navigationDrawerPrivate(navigationView)
        navigationView.inflateHeaderView(R.layout.nav_header_private)
        headerCall = EndpointWrapper().callToHeaders(headerCall, navigationView, config, this)
        menu = navigationView.menu
    }

    /**
     * Keeps a tag for the pages of the next section opened (PlanningWrapper.callPlanning).
     */
    fun setTag(tag: Any?) {
        sectionTag = tag
    }

    /**
     * Posted once the section switch is over: the tag served that switch only.
     */
    fun endChangeSection(): Runnable = Runnable { sectionTag = null }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_logout) {
            // Asks first, then signs out.
            NavigationWrapper().backToMain(this, this)
            return false
        }
        return super.onNavigationItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // A grades breadcrumb goes back one level first.
        if (!PublicActivityWrapper().backWebview(this)) super.onBackPressed()
    }

    override fun onDestroy() {
        headerCall?.cancel()
        super.onDestroy()
    }
}
