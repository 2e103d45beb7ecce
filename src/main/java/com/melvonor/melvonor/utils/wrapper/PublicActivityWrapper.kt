/*
 * Implements the public-build hooks that activities and fragments call. It chooses the start
 * screen, uses the back key to step back through grade breadcrumbs, and turns tab titles into
 * icons with notification badges. It also routes menu items and pushes fresh lists into dashboard
 * or placeholder adapters on the UI thread. Badges are tied together by string keys (FCM,
 * ATTENDANCE) passed to NotificationBadgeWrapper, and for each key setupBadge runs for a tab
 * before updateBadge. Most hooks act only for particular endpoint, fragment or activity types and
 * do nothing for any other.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.PlaceholderFragment
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.endpoint.studentcard.StudentCardEndpoint
import com.melvonor.melvonor.endpoint.studentcard.StudentCardFragment
import com.melvonor.melvonor.onboarding.OnBoardingActivity
import com.melvonor.melvonor.utils.PublicActivityWrapperInterface
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.UiConfig
import com.google.android.material.tabs.TabLayout
import retrofit2.Call

class PublicActivityWrapper : PublicActivityWrapperInterface {
    companion object {
        private const val ATTENDANCE = "attendance"
        private const val FCM = "fcm"
        private const val VENUE_ID = "5acf6a674b13cd001d9b56d4"
        const val TAG = "PublicActivityWrapper"
        fun externalLinksHandler(url: String, view: View): Boolean {
            return false
        }
    }

    /**
     * Only the login item is handled. Any other item id falls through and does nothing.
     */
    override fun onOptionsItemSelectedPublic(activity: AppCompatActivity, item: MenuItem) {
        when (item.itemId) {
            R.id.login -> {
                LoginWrapper().loginActivityLauncher(activity)
            }
        }
    }


    /**
     * The checks run in order: an unviewed onboarding page wins over login status, so even a
     * logged-in user is sent to onboarding first. CLEAR_TASK with NEW_TASK makes the chosen
     * activity the only one in a fresh task, and NEW_TASK is required when starting from an
     * application context.
     */
    override fun intentLauncher(applicationContext: Context): Intent {
        return (if (OnBoardingActivity.havePageNotViewed(applicationContext)) {
            Intent(applicationContext, OnBoardingActivity::class.java)
        } else if (LoginWrapper().getLoginStatus(applicationContext)) {
            Intent(applicationContext, PrivateActivity::class.java)
        } else {
            Intent(applicationContext, PublicActivity::class.java)
        }).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
    }

    /**
     * Returns true to consume the back press when a visible GradesFragment has at least one crumb;
     * a null breadcrumb counts as 0. Only one crumb is removed per press, from the first such
     * fragment. It returns false for any activity that is not a MelvonorActivity.
     */
    override fun backWebview(activity: AppCompatActivity): Boolean {
        if (activity is MelvonorActivity) {
            activity.supportFragmentManager.fragments.
                    filterNotNull().
                    filter { it.isVisible }.
                    filterIsInstance<GradesFragment>().
                    forEach {
                        if ((it.breadcrumb?.crumbCount ?: 0) > 0) {
                            it.removeLast()
                            return true
                        }
                    }
        }
        return false
    }

    /**
     * When the attendance endpoint is shown, its stored badge preference is cleared with null and
     * the badge is redrawn. Other endpoints are ignored.
     */
    override fun dashboardVisibleFragment(endpoint: Endpoint<*>, context: Context) {
        if(endpoint is AttendanceEndpoint) {
            AttendanceEndpoint.setPrefBadgeAttendance(context, null)
            AttendanceEndpoint.updateBadge(context)
        }
    }

    /**
     * Tabs are matched by their current text against localized section titles. Because a matched
     * coming-up tab has its text cleared to "", a later call no longer matches it.
     */
    override fun tablayoutIcon(tabLayout: TabLayout, context: Context) {
        tabLayout.tabMode = TabLayout.MODE_FIXED

        var drawable: Drawable?
        var tint: Int
        val notifWrapper = NotificationBadgeWrapper()

        for (i in 0 until tabLayout.tabCount) {
            try {
                val currentTab = tabLayout.getTabAt(i)
                // A missing tab or null text gives the string "null", which falls into the else
                // branch.
                val tabName = currentTab?.text.toString()

                // set icon
                drawable = when (tabName) {
                    context.getString(R.string.section_comingup) -> {
                        // From API 24 the vector is created with the context theme through
                        // VectorDrawableCompat; below that it is loaded through ContextCompat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            VectorDrawableCompat.create(context.resources, R.drawable.ic_event_black_24dp, context.theme)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.ic_event_black_24dp)
                        }
                    }
                    // The messaging tab gets its icon through the badge wrapper and then yields
                    // null. The `continue` below therefore skips it, and its text is not cleared
                    // by this loop.
                    context.getString(R.string.section_messaging_dashboard) -> {
                        notifWrapper.setupBadge(
                            tabLayout,
                            i,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_email_black_24dp, context.theme)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.ic_email_black_24dp)
                            },
                            context,
                            FCM
                        )
                        // The badge count equals the number of stored FCM entries, so an empty
                        // list gives 0.
                        notifWrapper.updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size)
                        null

                    }
                    // Same pattern as messaging, but the attendance badge count comes from
                    // AttendanceEndpoint.updateBadge rather than a size passed here.
                    context.getString(R.string.not_justified_dashboard) -> {
                        notifWrapper.setupBadge(
                            tabLayout,
                            i,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_assignment_late_black_24dp, context.theme)
                            } else {
                                ContextCompat.getDrawable(context, R.drawable.ic_assignment_late_black_24dp)
                            },
                            context,
                            ATTENDANCE
                        )
                        AttendanceEndpoint.updateBadge(context)
                        null
                    }
                    else -> null
                }

                // Only the coming-up tab reaches the code past this line. Every other tab yields
                // null here and moves on to the next index.
                drawable = drawable ?: continue
                tint = ContextCompat.getColor(context, android.R.color.white)

                // reset text and assign icon
                val tab = tabLayout.getTabAt(i) ?: continue
                // The title is cleared so the tab shows only the white-tinted icon.
                tab.text = ""
                drawable.setTint(tint)
                tab.icon = drawable

            } catch (e : NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The context must be a MelvonorActivity, or the cast below throws. Tabs are cleaned only for
     * PrivateActivity. The result comes from MapwizeWrapper, with a null result turned into false.
     */
    override fun overrideMenuBehavior(context: Context, res: Int): Boolean {
        if(context is PrivateActivity) {
            UiConfig.cleanTab(context, res)
        }
        (context as MelvonorActivity).updateOptionsMenu()
        return MapwizeWrapper().overrideMenuBehavior(context, res, context) ?: false
    }

    /**
     * For the student-card item, the card is shown as a dialog on the current activity's fragment
     * manager, and the item is reported as handled. Every other id returns false.
     */
    override fun overrideMenuBehaviorNonSelected(context: Context, res: Int): Boolean {
        return when(res) {
            R.id.nav_student_card -> {
                ((context.applicationContext as Config).currentActivity as AppCompatActivity?)?.let {
                    it.supportFragmentManager?.let {
                        StudentCardFragment.newInstance().show(it, "TAG")
                    }
                }
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Only a StudentCardEndpoint reloads its data here. Any other endpoint, including null, is a
     * no-op.
     */
    override fun refreshTab(
        endpoint: Endpoint<*>?,
        rootView: View,
        app: Config,
        fragmentActivity: Fragment,
        call: Call<*>?
    ) {
        when(endpoint) {
            is StudentCardEndpoint -> {
                endpoint.callData(rootView, app, fragmentActivity, call)
            }
        }

    }

    /**
     * The items must be a List; a ClassCastException is caught and printed. Adapter and badge work
     * is posted through runOnUiThread, which runs at once when already on the UI thread.
     */
    override fun refreshLayout(
        fragment: Fragment,
        activity: AppCompatActivity,
        context: Context,
        items: Any
    ) {
        try {
            when (fragment) {
                is PlaceholderDashboardFragment -> {
                    activity.runOnUiThread {
                        fragment.setupBadge()
                        // The badge is first set from the stored FCM list. The loop below then
                        // sets the badge under FcmWrapper.extraKey from the size of the list
                        // passed in.
                        NotificationBadgeWrapper().updateBadge(FCM, FcmDashboardEndpoint.getListFcm(context).size)
                    }
                    // The cast of items happens inside this loop, so it runs only when the
                    // dashboard has an FcmDashboardEndpoint.
                    PlaceholderDashboardFragment.getEndpointNotify().filterIsInstance<FcmDashboardEndpoint>().forEach { element ->
                        val listFcm = items as List<*>
                        activity.runOnUiThread {
                            NotificationBadgeWrapper().updateBadge(FcmWrapper.extraKey, listFcm.size)
                            element.notifyAdapter(listFcm, context)
                        }
                    }
                }
                is PlaceholderFragment -> {
                    val listFcm = items as List<*>
                    activity.runOnUiThread {
                        PlaceholderFragment.getEndpointNotify().notifyAdapter(listFcm, context)
                    }
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * The context must be the Config application object, and this cast is not caught. The FCM
     * adapter is rebuilt only when the visible fragment is a dashboard holding an
     * FcmDashboardEndpoint.
     */
    override fun refreshLayoutReceived(context: Context) {
        ((context as Config).currentActivity as? AppCompatActivity)?.let {
            val visibleFragment = Tools.getVisibleFragment(it)
            if (visibleFragment is PlaceholderDashboardFragment) {
                val endpoint = PlaceholderDashboardFragment.getEndpointNotify().firstOrNull { endpoint -> endpoint is FcmDashboardEndpoint }
                endpoint ?: return@let
                it.runOnUiThread {
                    if(endpoint is FcmDashboardEndpoint) {
                        endpoint.setAdapter()
                    }
                }
            }
        }
    }

    /**
     * For categories, the regular search item is hidden and the alternate item opens
     * SearchCategoriesActivity. Returning false from its click listener leaves the click
     * unconsumed. For any other endpoint, the fragment itself receives query changes.
     */
    override fun <T> initSearchMenu(fragment: T, searchView: SearchView, endpoint: Endpoint<*>?, menu: Menu)
    where T : Fragment, T : SearchView.OnQueryTextListener {
        if(endpoint is CategoriesEndpoint) {
            val menuSearch = menu.findItem(R.id.action_search)
            menuSearch.isVisible = false

            val menuSearchAlt= menu.findItem(R.id.action_search_categories)
            menuSearchAlt?.let {
                it.isVisible = true
                it.setOnMenuItemClickListener {
                    fragment?.requireContext()?.let {
                        it.startActivity(Intent(fragment.requireContext(), SearchCategoriesActivity::class.java))
                    }
                    return@setOnMenuItemClickListener false
                }
            }
        } else {
            searchView.setOnQueryTextListener(fragment)
            // The search view saves its state, so the query is kept when the view is recreated.
            searchView.isSaveEnabled = true
        }
    }

}
