/*
 * The companion holds helpers shared with PlanningTest: signing a student in, reading the first
 * text of each list row, running the periodic job and opening a notification's dialog. One test
 * walks the grades tree down two levels and back through the breadcrumb. The other runs the job
 * twice with different grades and checks that the single notification lists what was added,
 * changed and removed.
 */
package com.melvonor.melvonor

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.jobs.JobSchedule
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class GradesTest : AppTest() {

    companion object {
        /** Signs a student in as sign-in does (code for token, then whoami), terms accepted. */
        fun signIn(app: Context) {
            StandIn.signIn(app, """{"state":"ok","response":{"firstname":"Jeanne","lastname":"Martin","login":"jmartin","uid":"u-1","profile":"student","profiles":["student"],"groups":[]}}""")
        }


        /** The first text of each row of the list. */
        fun rows(list: RecyclerView): List<String> {
            // A RecyclerView binds rows only once laid out; a 1000 by 4000 pixel area leaves room
            // for every row these tests use.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 4000)
            return (0 until list.childCount).map { StartAppTest.visibleTexts(list.getChildAt(it)).first() }
        }

        /** Runs the periodic job as the system does. */
        fun runJob() {
            // JobSchedule is created as a service and started with no job parameters.
            Robolectric.setupService(JobSchedule::class.java).onStartJob(null)
        }

        /** Opens the notification as a tap does; the texts of the dialog it shows. */
        fun openDialog(notification: Notification): List<String> {
            // The notification's content intent is replayed into DialogActivity, and the looper is
            // idled so its dialog fragment is shown; exactly one fragment is expected.
            val activity = Robolectric.buildActivity(DialogActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = (activity.supportFragmentManager.fragments.single() as DialogFragment).requireDialog()
            return StartAppTest.visibleTexts(dialog.window!!.decorView)
        }
    }

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * A grade is a leaf with children null, and a level has no value and nests further items;
     * grades wraps them in the response envelope.
     */
    private fun grade(title: String, value: String) = """{"title":"$title","value":"$value","comment":"on $title","type":"grade","tags":["exam"],"children":null}"""
    private fun level(title: String, vararg children: String) = """{"title":"$title","value":"","type":"unit","tags":[],"children":[${children.joinToString(",")}]}"""
    private fun grades(vararg items: String) = """{"state":"ok","timestamp":"t","response":[${items.joinToString(",")}]}"""

    @Before
    fun setUp() = signIn(app)

    @Test
    fun opensLevelsAndBackPopsOneCrumbAtATime() {
        // Computer Science holds Networks (with Exam 15) and Project 12; Maths is an empty level.
        StandIn.put("grades", grades(level("Computer Science", level("Networks", grade("Exam", "15")), grade("Project", "12")), level("Maths")))
        val activity = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()
        assertTrue(activity.menu!!.findItem(R.id.nav_grades).isVisible)
        activity.menu!!.performIdentifierAction(R.id.nav_grades, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<GradesFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.grades_recycler_view)
        await { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Computer Science", "Maths"), rows(list))

        list.getChildAt(0).performClick()
        assertEquals(listOf("Networks", "Project"), rows(list))
        list.getChildAt(0).performClick()
        assertEquals(listOf("Exam"), rows(list))
        assertEquals(listOf("Exam", "15", "on Exam", "exam"), StartAppTest.visibleTexts(list.getChildAt(0)))
        list.getChildAt(0).performClick() // a grade opens nothing
        // Two levels were opened, so there are two crumbs; the grade tap added none.
        assertEquals(2, fragment.breadcrumb!!.crumbCount)

        // Back is taken by the fragment while crumbs remain, popping one and restoring the rows
        // above; the activity is still open after the last crumb goes.
        activity.onBackPressed()
        assertEquals(1, fragment.breadcrumb!!.crumbCount)
        assertEquals(listOf("Networks", "Project"), rows(list))
        activity.onBackPressed()
        assertEquals(0, fragment.breadcrumb!!.crumbCount)
        assertEquals(listOf("Computer Science", "Maths"), rows(list))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun jobNotifiesAddedChangedAndRemovedGradesAndTheDialogListsThem() {
        StandIn.put("grades", grades(level("CS", grade("Exam", "15"), grade("Quiz", "9")), level("Maths", grade("Exam", "10"))))
        runJob() // the first check only keeps the grades
        // Waits until the first run has stored the grades, so the second run has something to
        // compare with.
        await { GradesEndpoint().getCache(app, "https://api.campus-app.example/campus/grades".toHttpUrl()).response != null }

        // Against the first run, CS Exam goes from 15 to 16, Quiz is gone and Lab is new. Maths is
        // unchanged, so it is not listed.
        StandIn.put("grades", grades(level("CS", grade("Exam", "16"), grade("Lab", "11")), level("Maths", grade("Exam", "10"))))
        runJob()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { manager.size() == 1 }
        // The dialog lists sections in the order added, updated, deleted, each with title, comment
        // and value.
        assertEquals(
            listOf(app.getString(R.string.action_grades),
                app.getString(R.string.grades_added), "Lab", "on Lab", "11",
                app.getString(R.string.grades_updated), "Exam", "on Exam", "16",
                app.getString(R.string.grades_deleted), "Quiz", "on Quiz", "9", app.getString(R.string.ok)),
            openDialog(manager.allNotifications.single()))
    }
}
