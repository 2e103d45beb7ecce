/*
 * Drives the attendance screens of a signed-in user against answers served by StandIn. serve
 * writes an attendance answer, and signedInWith signs in, serves and starts PrivateActivity in
 * that order. rows and section read a page's list and switch the drawer section. The tests check
 * the dashboard count and badge, the justified and unjustified lists, empty-state messages, the
 * cached list with its offline notice, and the job that notifies a new absence. The sign-in, job,
 * badge and dialog helpers come from JobsTest.
 */
package com.melvonor.melvonor.endpoint.attendance;

import com.melvonor.melvonor.AppTest;
import static com.melvonor.melvonor.StartAppTest.visibleTexts;
import static com.melvonor.melvonor.jobs.JobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.*;
import com.melvonor.melvonor.endpoint.attendance.jobs.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;
import java.util.stream.Collectors;

/** Attendance lists, cache, badge and new-absence job, signed in on the stand-in. */
@Config(qualifiers = "h2000dp")
public class AttendanceTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();


    /** Serves the absences of these uids; those starting with "j" are justified. */
    static void serve(String... uids) throws Exception {
        // Builds the answer from the uids. For example, serve("a1", "j1") gives
        // {"timestamp":"T1","response":[{"uid":"a1","justified":false,"title":"Course
        // a1"},{"uid":"j1","justified":true,"title":"Course j1"}]}. With no uids the response
        // array is empty, which the empty-state test relies on.
        StandIn.put("attendance", "{\"timestamp\":\"T1\",\"response\":[" + Arrays.stream(uids).map(uid -> "{\"uid\":\"" + uid
                + "\",\"justified\":" + uid.startsWith("j") + ",\"title\":\"Course " + uid + "\"}").collect(Collectors.joining(",")) + "]}");
    }

    static PrivateActivity signedInWith(String... uids) throws Exception {
        // Signing in comes first: JobsTest.signIn calls StandIn.data(), which leaves nothing
        // served, so an answer served before it would be lost.
        signIn("Martin");
        serve(uids);
        return start();
    }

    /** The texts of the list of the page at position (null while there is none). */
    static List<String> rows(PrivateActivity activity, int position) {
        View page = page(activity, position);
        // A null page gives null, so await conditions such as List.equals(rows(...)) stay false
        // until the fragment has a view.
        return page == null ? null : visibleTexts(page.findViewById(R.id.recycler_view));
    }

    static void section(PrivateActivity activity, int item) {
        activity.onNavigationItemSelected(activity.getMenu().findItem(item));
    }

    @Test
    public void tabsListTheRightRecordsAndTheBadgeDropsOnceSeen() throws Exception {
        // a1 is stored as already seen, so of the three unjustified absences (a1, a2, a3) only a2
        // and a3 count, and the badge reads "2". j1 is justified and never counts.
        AttendanceEndpoint.setPrefBadgeAttendance(app, List.of("a1"));
        PrivateActivity activity = signedInWith("a1", "a2", "a3", "j1");
        await(() -> visibleTexts(activity.getWindow().getDecorView()).contains(app.getString(R.string.attendance_unjustified_count, 3)));
        await(() -> badge(activity, 2).equals("2"));

        // Showing page 1 also builds its neighbour at position 2, so that list can be read while
        // tab 2 is not current. The badge only drops once tab 2 becomes the current item.
        activity.viewPager.setCurrentItem(1);
        await(() -> List.of("Course a1", "Course a2", "Course a3").equals(rows(activity, 2)));
        activity.viewPager.setCurrentItem(2);
        await(() -> badge(activity, 2).isEmpty());

        section(activity, R.id.nav_attendance);
        // In the attendance section, page 1 lists the unjustified absences and page 0 the
        // justified ones.
        await(() -> List.of("Course a1", "Course a2", "Course a3").equals(rows(activity, 1)));
        assertEquals(List.of("Course j1"), rows(activity, 0));
    }

    @Test
    public void absencesOfATabTappedBeforeTheirAnswerCountAsSeenWhenItComes() throws Exception {
        PrivateActivity activity = signedInWith("n1", "n2");
        await(() -> badge(activity, 2).equals("2"));
        // The tab's call is due again: its answer comes after the tab is shown.
        app.getSharedPreferences("PREF_CACHE_TIME", 0).edit().clear().commit();
        // Selecting the tab happens while its new answer is still pending. The uids that arrive
        // afterwards must still be stored as seen, which clears the badge.
        activity.tabLayout.getTabAt(2).select();
        await(() -> List.of("Course n1", "Course n2").equals(rows(activity, 2)));
        await(() -> badge(activity, 2).isEmpty());
        assertTrue(AttendanceEndpoint.getPrefBadgeAttendance(app).containsAll(List.of("n1", "n2")));
    }

    @Test
    public void eachListHasItsEmptyStateMessage() throws Exception {
        PrivateActivity activity = signedInWith();
        activity.viewPager.setCurrentItem(2);
        // The dashboard tab and the two attendance pages each have their own message:
        // no_attendance_not_justified_dashboard, then no_attendance_not_justified on page 1 and
        // no_attendance on page 0.
        await(() -> List.of(app.getString(R.string.no_attendance_not_justified_dashboard)).equals(rows(activity, 2)));
        section(activity, R.id.nav_attendance);
        await(() -> List.of(app.getString(R.string.no_attendance_not_justified)).equals(rows(activity, 1)));
        assertEquals(List.of(app.getString(R.string.no_attendance)), rows(activity, 0));
    }

    @Test
    public void aFailedCallAndOfflineShowTheCacheWithTheOfflineNotice() throws Exception {
        signIn("Martin");
        serve("a1", "j1");
        // One job run caches a1 and j1 with the answer's timestamp "T1".
        run(JobScheduleAttendance.class);
        // The next call is due and fails: the server has nothing to answer.
        app.getSharedPreferences("PREF_CACHE_TIME", 0).edit().clear().commit();
        StandIn.data();
        // The notice names the cached answer's timestamp, so it reads with "T1".
        String notice = app.getString(R.string.attendance_offline, "T1");
        PrivateActivity activity = start();
        activity.viewPager.setCurrentItem(2);
        // The notice is the first row, followed by the cached unjustified absences.
        await(() -> List.of(notice, "Course a1").equals(rows(activity, 2)));

        // No active network is the second path to the same cache and the same notice, this time on
        // the justified page.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        section(activity, R.id.nav_attendance);
        await(() -> List.of(notice, "Course j1").equals(rows(activity, 0)));
    }

    @Test
    public void theJobNotifiesANewAbsenceOnceAndItsNotificationOpensItsDialog() throws Exception {
        signIn("Martin");
        serve("a1", "j1");
        run(JobScheduleAttendance.class);
        // The first run posts exactly one notification.
        assertEquals(1, notifications().size());
        // Cancelling it means the next count holds only what the second run posts.
        app.getSystemService(NotificationManager.class).cancelAll();

        serve("a1", "a2", "j1");
        run(JobScheduleAttendance.class);
        // Only a2 is new, so the second run posts a single notification and its text is "Course
        // a2". a1 is not notified again.
        assertEquals(1, notifications().size());
        assertEquals("Course a2", shadowOf(notifications().get(0)).getContentText());
        // open follows the notification's content intent into DialogActivity.
        DialogFragment dialog = open(notifications().get(0));
        assertTrue(dialog instanceof AttendanceDialog && texts(dialog).contains("Course a2"));
    }
}
