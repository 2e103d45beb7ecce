package com.melvonor.melvonor

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.databinding.ActivityAppBarBinding
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWrapperAppCompatActivity
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import ly.count.android.sdk.Countly

// Top level rather than in a companion: MelvonorActivity must not have a companion of its own, so
// that `MelvonorActivity.Companion` stays the one of MapwizeWrapperAppCompatActivity.
private const val STATE_SECTION = "section"

/**
 * The home screen shared by visitors and signed-in users: a drawer of sections, a toolbar with the
 * section's title, and the section's endpoints as tabs.
 */
abstract class MelvonorActivity : MapwizeWrapperAppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    private lateinit var navigationView: NavigationView
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Data handed to the next section's pages (see UiWrapper.getFragmentAtPosition).
     */
    protected var sectionTag: Any? = null

    private var currentSection = 0

    /**
     * The drawer item the screen opens on.
     */
    protected abstract val startSection: Int

    /**
     * Fills the drawer: its menu and its header.
     */
    protected abstract fun initNavigation(navigationView: NavigationView)

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = application as Config
        config.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_melvonor)

        // Countly must be running before a section records its view.
        try {
            val key = CountlyWrapper().getCountlyId(applicationContext)
            if (!Countly.sharedInstance().isInitialized) {
                Countly.sharedInstance().init(this, "https://dashboards.example", key, ContextUtils(this).getUuid())
            }
            config.currentCountly = key
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val appBar = ActivityAppBarBinding.bind(findViewById(R.id.app_bar_main))
        viewPager = appBar.container
        mapWize = appBar.mapwizeView

        tabLayout = findViewById(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)

        navigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        initNavigation(navigationView)

        val section = savedInstanceState?.getInt(STATE_SECTION, startSection) ?: startSection
        navigationView.setCheckedItem(section)
        selectSection(section, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        try {
            Countly.sharedInstance().onStart(this)
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        (application as Config).currentActivity = this
    }

    override fun onStop() {
        try {
            Countly.sharedInstance().onStop()
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SECTION, currentSection)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(GravityCompat.START)
        return selectSection(item.itemId)
    }

    /**
     * Opens a drawer section. Returns false when the item is not to be shown as selected (the
     * student card opens as a sheet over the current section). On a re-created screen the pages
     * the fragment manager restores get their section's endpoints again.
     */
    private fun selectSection(itemId: Int, savedInstanceState: Bundle? = null): Boolean {
        val wrapper = PublicActivityWrapper()
        if (wrapper.overrideMenuBehaviorNonSelected(this, itemId)) return false
        currentSection = itemId
        // The map takes the screen itself.
        if (wrapper.overrideMenuBehavior(this, itemId)) return true

        // Sets the title and cleans the previous section's tabs.
        val config = application as Config
        val endpoints = config.getEndpointArrayListBySection(itemId, this)
        var adapter = SectionsPagerAdapter(supportFragmentManager, endpoints, this, sectionTag)
        if (savedInstanceState != null) {
            adapter = EndpointWrapper().setEndpointByInstance(adapter, config, STATE_SECTION, viewPager.currentItem, savedInstanceState, this)
        }
        viewPager.adapter = adapter
        wrapper.tablayoutIcon(tabLayout, this)
        return true
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Rebuilds the options menu for the page now shown.
     */
    fun updateOptionsMenu() {
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = false
        menu.findItem(R.id.action_search_categories).isVisible = false

        val endpoint = (application as Config).currentEndpoint
        val fragment = supportFragmentManager.fragments.filterIsInstance<PlaceholderFragment>().firstOrNull { it.isResumed }
        if (endpoint != null && endpoint.canSearch() == true && fragment != null) {
            searchItem.isVisible = true
            PublicActivityWrapper().initSearchMenu(fragment, searchItem.actionView as SearchView, endpoint, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (mapwizeFragment != null) MapwizeWrapper().onPrepareOptionsMenu(menu)
        return super.onPrepareOptionsMenu(menu)
    }
}
