/*
 * The setup signs a student in and gives four events with dates counted from today, one of them
 * yesterday, listed out of order. Tests open the planning section and the dashboard's coming-up
 * tab and compare their rows. They also run the job twice to check the single change notification,
 * and check how isInTimeZone compares offsets. Row reading, the job run and the dialog reading
 * come from GradesTest's companion.
 */
package com.melvonor.melvonor

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.GradesTest.Companion.openDialog
import com.melvonor.melvonor.GradesTest.Companion.rows
import com.melvonor.melvonor.GradesTest.Companion.runJob
import com.melvonor.melvonor.GradesTest.Companion.signIn
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint
import com.melvonor.melvonor.endpoint.planning.PlanningFragment
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TimeZone

class PlanningTest : AppTest() {

    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Dates relative to today keep the past and future cases true whenever the tests run.
     */
    private val yesterday = LocalDate.now().minusDays(1)
    private val tomorrow = LocalDate.now().plusDays(1)
    private val later = LocalDate.now().plusDays(3)

    private fun day(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    /**
     * Start and end are ISO local date-times: the date, then the hour and minute with seconds :00.
     */
    private fun event(uid: String, title: String, date: LocalDate, from: String, to: String, room: String) =
        """{"uid":"$uid","title":"$title","start":"${date}T$from:00","end":"${date}T$to:00","location":"$room"}"""
    private fun planning(vararg events: String) = """{"state":"ok","timestamp":"t","response":[${events.joinToString(",")}]}"""

    @Before
    fun setUp() {
        signIn(app)
        StandIn.put("planning", planning(
            event("pl-3", "Algebra", later, "13:30", "15:30", "A101"),
            event("pl-2", "Physics", tomorrow, "10:30", "12:00", "C12"),
            event("pl-1", "History", yesterday, "08:00", "09:00", "D3"),
            event("pl-4", "Networks", tomorrow, "08:30", "10:30", "B204")))
    }

    /**
     * The planning section and the coming-up tab both use this list id.
     */
    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /** The planning section's list, opened from the drawer. */
    private fun openPlanning(activity: PrivateActivity = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()): RecyclerView {
        assertTrue(activity.menu!!.findItem(R.id.nav_planning).isVisible)
        activity.menu!!.performIdentifierAction(R.id.nav_planning, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return list(activity.supportFragmentManager.fragments.filterIsInstance<PlanningFragment>().single())
    }

    @Test
    fun planningListsTheEventsByDay() {
        val list = openPlanning()
        // Seven rows: a header for each of the three days plus the four events, sorted by day and
        // start time though given out of order. Yesterday's event is kept.
        await { list.adapter?.itemCount == 7 }
        assertEquals(listOf(day(yesterday), "History", day(tomorrow), "Networks", "Physics", day(later), "Algebra"), rows(list))
        // Row 3 is the first event under tomorrow's header: its title, time range and room.
        assertEquals(listOf("Networks", "08:30 - 10:30", "B204"), StartAppTest.visibleTexts(list.getChildAt(3)))
    }

    @Test
    fun planningOpenedOfflineIsCalledAgainOnceOnline() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        // With no active network the section opens with an empty list; restoring the network and
        // reopening in the same activity fills it.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()
        val offline = openPlanning(activity)
        await { offline.adapter?.itemCount == 0 }
        shadowOf(manager).setActiveNetworkInfo(online)
        val list = openPlanning(activity)
        await { list.adapter?.itemCount == 7 }
    }

    @Test
    fun comingUpKeepsTheFutureEventsInOrder() {
        val activity = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.section_comingup), activity.viewPager.adapter!!.getPageTitle(0))
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<PlaceholderDashboardFragment>()
            .single { it.requireArguments().getInt("section_number") == 0 }
        val list = list(tab)
        // Five rows: two day headers and three events; yesterday's History is left out.
        await { list.adapter?.itemCount == 5 }
        assertEquals(listOf(day(tomorrow), "Networks", "Physics", day(later), "Algebra"), rows(list))

        // The header card names the next event.
        val card = tab.requireView().findViewById<View>(R.id.dashboard_header)
        await { StartAppTest.visibleTexts(card).any { it.startsWith("Networks\n") } }
        // The card text is the title, a line break, then the day and time range.
        assertTrue(StartAppTest.visibleTexts(card).contains("Networks\n${day(tomorrow)} 08:30 - 10:30"))
    }

    @Test
    fun jobNotifiesAddedMovedAndRemovedEventsAndTheDialogListsThem() {
        runJob() // the first check only keeps the planning
        // The second run compares against what the first one stored, so the cache must be filled
        // first.
        await { PlanningEndpoint.getCache(app, "https://api.campus-app.example/campus/planning".toHttpUrl()).response != null }

        // Against the first list, Chemistry is new, Networks moves from tomorrow to later and
        // History is missing. Algebra and Physics are unchanged.
        StandIn.put("planning", planning(
            event("pl-3", "Algebra", later, "13:30", "15:30", "A101"),
            event("pl-2", "Physics", tomorrow, "10:30", "12:00", "C12"),
            event("pl-4", "Networks", later, "08:30", "10:30", "B204"),
            event("pl-5", "Chemistry", later, "16:00", "17:00", "C14")))
        runJob()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { manager.size() == 1 }
        // The dialog has the title, then one text with the added, moved and removed sections
        // joined by blank lines, then the OK button. Each event in it shows its title, then its
        // day and time, then its room.
        assertEquals(
            listOf(app.getString(R.string.planning_changed), listOf(
                app.getString(R.string.planning_added), "Chemistry\n${day(later)} 16:00 - 17:00\nC14",
                app.getString(R.string.planning_moved), "Networks\n${day(later)} 08:30 - 10:30\nB204",
                app.getString(R.string.planning_removed), "History\n${day(yesterday)} 08:00 - 09:00\nD3").joinToString("\n\n"),
                app.getString(R.string.ok)),
            openDialog(manager.allNotifications.single()))
    }

    @Test
    fun inTimeZoneComparesWholeHoursOfOffset() {
        val before = TimeZone.getDefault()
        // The default time zone is process-wide, so it is restored in finally for the tests that
        // follow.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
            assertTrue(PlanningWrapper.isInTimeZone(""))
            assertTrue(PlanningWrapper.isInTimeZone("GMT+05:00"))
            assertFalse(PlanningWrapper.isInTimeZone("GMT+04:30"))
            assertFalse(PlanningWrapper.isInTimeZone("GMT+06:00"))
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:30"))
            assertTrue(PlanningWrapper.isInTimeZone("GMT-05:00"))
            assertFalse(PlanningWrapper.isInTimeZone("GMT-06:00"))
        } finally {
            TimeZone.setDefault(before)
        }
    }
}
