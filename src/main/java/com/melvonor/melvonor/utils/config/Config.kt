/*
 * Application subclass that prepares process-wide services once at startup and then answers the
 * ConfigInterface calls the rest of the app makes. onCreate sets up the preferences receiver,
 * Firebase, Crashlytics and messaging topics, and on API 26+ the notification channels.
 * getEndpointArrayListBySection maps a drawer item id to that section's endpoint list, setting the
 * activity title and recording some analytics views on the way. navigationDrawerPrivate decides
 * which drawer items the current profile sees. currentEndpoint is shared state that is cleared on
 * every section switch, and setting currentActivity to a PrivateActivity while logged out forces a
 * logout.
 */
package com.melvonor.melvonor.utils.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.ConfigInterface
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.gouvinb.prerenceseditor.SharedPreferencesEditorReceiver
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import ly.count.android.sdk.Countly

/**
 * Global configuration of the application.
 */
@Suppress("unused")
class Config : Application(), ConfigInterface {

    /**
     * Property currentEndpoint corresponds to the data endpoint of the current fragment
     */
    var currentEndpoint: Endpoint<*>? = null

    /**
     * Property currentActivity corresponds to the current activity.
     * If a private activity exist and the user is not logged then redirect user to logout
     */
    var currentActivity: Activity? = null
        set(value) {
            // The field is assigned first, so the private activity still becomes current even when
            // the check below then forces a logout.
            field = value
            if (field is PrivateActivity && !LoginTools.isLogged(applicationContext)) {
                LoginWrapper().logout(applicationContext, forceLogout = true)
            }
        }

    /**
     * Null is never read back: assigning null makes the getter return an empty string.
     */
    var currentCountly: String? = ""
        get() = field ?: ""

    override fun onCreate() {
        super.onCreate()


        // Initialize Shared Preferences
        SharedPreferencesEditorReceiver.init(this, "com.melvonor.appschov2.marangoni")

        // Android starts Firebase from its content provider before this; where none runs, this does.
        FirebaseApp.initializeApp(this)

        // Enable Crashlytics
        Firebase.crashlytics.isCrashlyticsCollectionEnabled = true

        // Firebase topics and subscribing (Only if the user isn't connect)
        if (LoginTools.isLogged(this).not()) {
            // The prospect topic is joined only when the user is logged out at startup; this
            // method never leaves it when the user is logged in.
            Firebase.messaging.subscribeToTopic("android-marangoni-prospect")
        }
        // This runs on every start whatever the login state, so a device subscribed to the debug
        // topic is removed from it at the next launch.
        Firebase.messaging.unsubscribeFromTopic("android-marangoni-debug")

        // Turns on AppCompat's compatibility loading of vector drawables from resources for the
        // whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)


        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // Any stored language key is deleted at each start, so a language value saved earlier does
        // not survive a relaunch.
        if (sharedPref != null && sharedPref.contains("language")) sharedPref.edit().remove("language").apply()

        // Channel for OREO and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, hence the version check. Each
            // prepareChannel call below passes the same localised string as both arguments.
            val notificationHelper = NotificationHelper(this)
            notificationHelper.prepareChannel(
                notificationHelper.getString(R.string.action_messaging), notificationHelper.getString(
                    R.string.action_messaging
                )
            )
            notificationHelper.prepareChannel(
                notificationHelper.getString(R.string.action_planning), notificationHelper.getString(
                    R.string.action_planning
                )
            )
            notificationHelper.prepareChannel(
                notificationHelper.getString(R.string.action_grades), notificationHelper.getString(
                    R.string.action_grades
                )
            )
            notificationHelper.prepareChannel(
                notificationHelper.getString(R.string.action_attendance), notificationHelper.getString(
                    R.string.action_attendance
                )
            )
            notificationHelper.prepareChannel(
                notificationHelper.getString(R.string.visio_channel), notificationHelper.getString(
                    R.string.visio_channel
                )
            )
        }
    }

    /**
     * Only delegates to the superclass; no configuration change is handled here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * clean the last tab
     * the endpoint of the current fragment change
     */
    @Throws(IllegalAccessException::class)
    override fun getEndpointArrayListBySection(itemId: Int, activity: Activity): ArrayList<Endpoint<*>> {
        // The old tab is cleaned and currentEndpoint cleared before a branch is chosen, so nothing
        // from the previous section stays referenced even if the id is invalid and the method
        // throws.
        UiConfig.cleanTab(activity, itemId)
        this.currentEndpoint = null

        // Each branch sets the title and returns a new endpoint list. Only dashboard, planning,
        // student card and grades also record an analytics view.
        return when (itemId) {
            R.id.nav_dashboard -> {
                activity.setTitle(R.string.action_dashboard)
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_dashboard))
                // The dashboard view setup is posted to the main looper with a delay equal to the
                // system's long animation duration in milliseconds, so it runs after this method
                // returns rather than inside it.
                Handler(mainLooper).postDelayed(PlaceholderDashboardFragment.initDashboardView(activity, this), resources.getInteger(android.R.integer.config_longAnimTime).toLong())
                // Built from the application context; which endpoints it holds depends on the
                // logged-in profile.
                DashboardConfig(applicationContext).getEndpointDashboard()
            }
            R.id.nav_home -> {
                activity.setTitle(R.string.action_about)
                AboutConfig.getAboutEndpoint()
            }
            R.id.nav_press -> {
                activity.setTitle(R.string.action_press)
                PressConfig.getPressEndpoint()
            }
            R.id.nav_social -> {
                activity.setTitle(R.string.action_social)
                SocialConfig.getEndpointSocial()
            }
            R.id.nav_webviews -> {
                activity.setTitle(R.string.action_webviews)
                WebviewsConfig.getWebviews()
            }
            R.id.nav_messaging -> {
                activity.setTitle(R.string.action_messaging)
                MessagingConfig.getEndpointMessaging()
            }
            R.id.nav_planning -> {
                activity.setTitle(R.string.action_planning)
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_planning))
                PlanningConfig.getEndpointPlanning()
            }
            R.id.nav_attendance -> {
                activity.setTitle(R.string.action_attendance)
                AttendanceConfig.getAttendance()
            }
            R.id.nav_student_card -> {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_student_card))
                activity.setTitle(R.string.action_student_card)
                StudentCardConfig.getStudentCardEndpoint()
            }
            R.id.nav_grades -> {
                Countly.sharedInstance().views().recordView(activity.getString(R.string.countly_grades))
                activity.setTitle(R.string.action_grades)
                GradesConfig.getEndpointGrades()
            }
            else -> {
                // Any id without a case here throws, including drawer items that
                // navigationDrawerPrivate can make visible, so callers must handle
                // IllegalAccessException.
                throw IllegalAccessException("ItemId not correct")
            }
        }

    }

    /**
     * Get cache size for Retrofit
     */
    override fun getCacheFileSize(): Int {
        // This is 1024 * 1024 * 10 = 10,485,760 bytes.
        return CACHE_FILE_SIZE
    }

    /******************************************************************************
     ******************************** THEME ***************************************
     ******************************************************************************/

    override fun applyTheme(activity: Context) {
        // setTheme only takes effect if it is called before the context inflates its views.
        activity.setTheme(R.style.AppTheme_NoActionBar)
    }

    override fun applyThemePreference(activity: Context) {
        activity.setTheme(R.style.AppTheme_Preferences)
    }

    override fun applyThemeDialog(activity: Context) {
        activity.setTheme(R.style.AppThemeDialog)
    }

    override fun navigationDrawerPrivate(navigationView: NavigationView) {
        // Visibility of the four items by profile: staff hides grades, planning and attendance;
        // teacher shows only planning of those three; alumni shows only grades and also hides the
        // first item; any other profile value shows all four.
        when (LoginTools.getProfile(this.applicationContext)) {
            "staff" -> {
                navigationView.menu.findItem(R.id.nav_mapwize).isVisible = true
                navigationView.menu.findItem(R.id.nav_grades).isVisible = false
                navigationView.menu.findItem(R.id.nav_planning).isVisible = false
                navigationView.menu.findItem(R.id.nav_attendance).isVisible = false
            }
            "teacher" -> {
                navigationView.menu.findItem(R.id.nav_mapwize).isVisible = true
                navigationView.menu.findItem(R.id.nav_grades).isVisible = false
                navigationView.menu.findItem(R.id.nav_planning).isVisible = true
                navigationView.menu.findItem(R.id.nav_attendance).isVisible = false
            }
            "alumni" -> {
                navigationView.menu.findItem(R.id.nav_mapwize).isVisible = false
                navigationView.menu.findItem(R.id.nav_grades).isVisible = true
                navigationView.menu.findItem(R.id.nav_planning).isVisible = false
                navigationView.menu.findItem(R.id.nav_attendance).isVisible = false
            }
            else -> {
                navigationView.menu.findItem(R.id.nav_mapwize).isVisible = true
                navigationView.menu.findItem(R.id.nav_grades).isVisible = true
                navigationView.menu.findItem(R.id.nav_planning).isVisible = true
                navigationView.menu.findItem(R.id.nav_attendance).isVisible = true
            }
        }
    }

    override fun getCampusRes(): Int {
        return R.drawable.logo_splash_screen
    }

    /**
     * The campus argument is ignored, so every campus gets the same drawable.
     */
    override fun getCampusRes(campus: String): Int {
        return R.drawable.campus_black

    }

    /**
     * Define companion object for all constants and value for all configuration.
     */
    companion object {
        private const val TAG = "Config"
        private const val CACHE_FILE_SIZE = 1024 * 1024 * 10// Size in byte (1024KB * 10 = 10MB)
        /**
         * Auto-scroll period in milliseconds: 10000 ms is 10 seconds.
         */
        const val TIMER_AUTO_SCROLL = 10000 // 1000ms = 1s
    }
}
