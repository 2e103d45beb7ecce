/*
 * Gives MelvonorActivity the visitor's drawer and start section, and adds a public options menu
 * whose items PublicActivityWrapper handles.
 */
package com.melvonor.melvonor

import android.view.Menu
import android.view.MenuItem
import com.melvonor.melvonor.databinding.HeaderPublicBinding
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.android.material.navigation.NavigationView

/**
 * The home screen of a visitor. It opens on nav_home and offers to log in.
 */
class PublicActivity : MelvonorActivity() {

    override val startSection: Int
        get() = R.id.nav_home

    override fun initNavigation(navigationView: NavigationView) {
        navigationView.inflateMenu(R.menu.drawer_public)
        // The header gets navigationView as parent for its layout params but is not attached,
        // since addHeaderView does that.
        navigationView.addHeaderView(HeaderPublicBinding.inflate(layoutInflater, navigationView, false).root)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_public, menu)
        // super adds the search items, hidden unless the current page can search, and returns
        // true.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        PublicActivityWrapper().onOptionsItemSelectedPublic(this, item)
        return super.onOptionsItemSelected(item)
    }
}
