/*
 * Drives the signed-in and visitor screens under Robolectric and checks what each one shows. Each
 * test signs in through StandIn with a chosen profile, or skips sign-in for a visitor, then builds
 * PrivateActivity or PublicActivity. It selects drawer items and compares the title, the pager's
 * page titles and the tab count. pick and pageTitles read the activity's viewPager and tabLayout
 * fields directly. idle runs after every selection so that work posted to the main looper has run
 * before any check. The profile decides which drawer items are visible and which dashboard tabs
 * exist.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint;
import com.melvonor.melvonor.endpoint.studentcard.StudentCardFragment;
import com.melvonor.melvonor.login.LoginActivity;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The public and private screens: drawer, sections and their tabs, dashboard and its badges. */
public class ScreensTest extends AppTest {
    /**
     * The tests cast this to Config, so the application class the manifest declares must be a
     * Config.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in as the app does: a token from the sign-in server, then the profile. */
    private void signIn(String profile) throws Exception {
        // StandIn.signIn empties the served data, serves this JSON as the whoami answer, trades a
        // sign-in code for tokens and stores the profile. profile is spliced into the JSON
        // unescaped, so it must not contain a quote.
        StandIn.signIn(app, "{\"response\":{\"firstname\":\"Ana\",\"lastname\":\"Lopez\",\"login\":\"ana\",\"profile\":\"" + profile + "\"}}");
    }

    /**
     * Runs every task already queued on the main looper without moving the clock forward, so
     * delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads titles from the pager's adapter, not from the tab strip, so a tab that shows an icon
     * still yields its name. With no adapter the loop never runs and the list is empty.
     */
    private static List<String> pageTitles(MelvonorActivity activity) {
        List<String> titles = new ArrayList<>();
        PagerAdapter adapter = activity.viewPager.getAdapter();
        // getPageTitle must not return null here, or toString throws.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) titles.add(adapter.getPageTitle(i).toString());
        return titles;
    }

    /**
     * Selects a drawer item the way a tap would, then checks the section. The handler must return
     * true, and the title, the page titles in order and one tab per page must all match. tabs may
     * be empty, as it is for the map.
     */
    private static void pick(MelvonorActivity activity, int itemId, String title, String... tabs) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Returning true keeps the item shown as selected; the student card and log-out items
        // return false instead.
        assertTrue(activity.onNavigationItemSelected(nav.getMenu().findItem(itemId)));
        idle();
        assertEquals(title, activity.getTitle().toString());
        assertEquals(List.of(tabs), pageTitles(activity));
        assertEquals(tabs.length, activity.tabLayout.getTabCount());
        // Each page of the section is in the pager (the map hides the pager instead).
        assertEquals(Math.min(tabs.length, 2), activity.viewPager.isShown() ? activity.viewPager.getChildCount() : 0);
    }

    /**
     * The sections are visited in sequence on one screen, so each pick starts from the state the
     * previous one left.
     */
    @Test
    public void studentOpensOnTheDashboardThenEachSectionWithItsTitleAndTabs() throws Exception {
        signIn("student");
        ActivityController<PrivateActivity> controller = Robolectric.buildActivity(PrivateActivity.class).setup();
        PrivateActivity activity = controller.get();
        idle();
        assertEquals(activity, ((Config) app).getCurrentActivity());
        assertEquals("Dashboard", activity.getTitle().toString());
        assertEquals(List.of("Coming up", "Latest messages", "Unjustified absences"), pageTitles(activity));
        // The first fragment the manager holds is the dashboard's placeholder.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof PlaceholderDashboardFragment);
        // The coming-up tab shows an icon in place of its name.
        assertNotNull(activity.tabLayout.getTabAt(0).getIcon());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView userName = nav.getHeaderView(0).findViewById(R.id.user_name);
        // The header name may only arrive after other threads finish. The loop polls up to 50
        // rounds of 100 ms, about 5 s, sleeping and draining the looper, and the assert below
        // reports it if the name never came.
        for (int i = 0; i < 50 && !"Ana Lopez".contentEquals(userName.getText()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("Ana Lopez", userName.getText().toString());

        pick(activity, R.id.nav_planning, "Planning", "Planning");
        pick(activity, R.id.nav_attendance, "Attendance", "Justified", "Not justified");
        // The map has no pages, so the page-title list is empty, there are no tabs and the hidden
        // pager counts as 0 children.
        pick(activity, R.id.nav_mapwize, "Map");
        pick(activity, R.id.nav_press, "Press", "News", "Events");
        pick(activity, R.id.nav_social, "Social", "Facebook", "Twitter", "YouTube");

        // Re-created (e.g. turned), the screen comes back on its section with its pages.
        activity = controller.recreate().get();
        // Drains the work the re-created activity posts before reading its title and pages.
        idle();
        assertEquals("Social", activity.getTitle().toString());
        assertEquals(List.of("Facebook", "Twitter", "YouTube"), pageTitles(activity));
        // Three pages, yet only the first two are attached, matching the limit that pick checks.
        assertEquals(2, activity.viewPager.getChildCount());

        pick(activity, R.id.nav_webviews, "Web pages", "Web pages");
        pick(activity, R.id.nav_messaging, "Messages", "Messages");
        pick(activity, R.id.nav_home, "About", "Knowledge base");

        // The student card opens as a sheet over the section, which stays.
        nav = activity.findViewById(R.id.nav_view);
        // False means the drawer does not move its selection; the card is added as a fragment
        // tagged "TAG".
        assertFalse(activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_student_card)));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG") instanceof StudentCardFragment);
        assertEquals("About", activity.getTitle().toString());

        // An id with no section throws, as Config says.
        PrivateActivity screen = activity;
        // The lambda needs an effectively final reference, hence the copy in screen. nav_logout
        // maps to no section, so the lookup throws.
        assertThrows(IllegalAccessException.class, () -> ((Config) app).getEndpointArrayListBySection(R.id.nav_logout, screen));

        // Picking still works while the card fragment stays in the manager.
        pick(activity, R.id.nav_grades, "Grades", "Grades");
    }

    /**
     * The loop below checks each profile in turn, then uses the last activity built, the
     * student's, for log-out.
     */
    @Test
    public void drawerAndDashboardFollowTheProfileThenLogOut() throws Exception {
        // Each row holds a profile, then the visibility of planning, grades, attendance and map as
        // words joined by spaces, then the dashboard tab titles joined by commas. For example,
        // teacher gives "true false false true" and two tabs.
        String[][] cases = {
                // profile, visible of planning/grades/attendance/map, dashboard tabs
                {"staff", "false false false true", "Latest messages"},
                {"teacher", "true false false true", "Coming up,Latest messages"},
                {"alumni", "false true false false", "Latest messages"},
                {"student", "true true true true", "Coming up,Latest messages,Unjustified absences"},
        };
        PrivateActivity activity = null;
        for (String[] c : cases) {
            // Each sign-in empties the served data and replaces the stored profile before a fresh
            // activity reads it.
            signIn(c[0]);
            activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
            idle();
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            // The string is built in the same order as column two of the table.
            String visible = menu.findItem(R.id.nav_planning).isVisible() + " " + menu.findItem(R.id.nav_grades).isVisible()
                    + " " + menu.findItem(R.id.nav_attendance).isVisible() + " " + menu.findItem(R.id.nav_mapwize).isVisible();
            // The profile is passed as the message so that a failure names its row.
            assertEquals(c[0], c[1], visible);
            assertEquals(c[0], List.of(c[2].split(",")), pageTitles(activity));
        }

        // Log out asks first, then signs out and leaves the private screen.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Log-out returns false and only opens a confirmation dialog, so the user is still signed
        // in until the positive button is clicked.
        assertFalse(activity.onNavigationItemSelected(menu.findItem(R.id.nav_logout)));
        idle();
        assertTrue(LoginTools.isLogged(app));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(LoginTools.isLogged(app));
        // After confirming, the private screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    /**
     * Two stored messages should give the messages tab a badge of 2.
     */
    @Test
    public void dashboardTabBadgeCountsTheStoredMessages() throws Exception {
        signIn("student");
        // Messages are stored before the activity is built, so the dashboard finds both when it
        // sets up.
        FcmDashboardEndpoint.addFcm(app, new FcmObject("Exam", "Room 4", "2024-05-02", null, null));
        FcmDashboardEndpoint.addFcm(app, new FcmObject("Trip", "Bus at 8", "2024-05-03", null, null));
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        // Past the dashboard's posted set-up, which gives the tabs their badges again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 1 is "Latest messages" for a student, the one tab after "Coming up".
        TabLayout.Tab messages = activity.tabLayout.getTabAt(1);
        // The only non-empty visible text in the tab's view is the count, one per stored message.
        assertEquals(List.of("2"), StartAppTest.visibleTexts(messages.view));
    }

    /**
     * No sign-in happens here, so the public screen is built for a visitor.
     */
    @Test
    public void visitorGetsThePublicScreenWithItsLoginItem() {
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        idle();
        assertEquals(activity, ((Config) app).getCurrentActivity());
        assertEquals("About", activity.getTitle().toString());
        assertEquals(List.of("Knowledge base"), pageTitles(activity));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The visitor's drawer holds five items.
        assertEquals(5, drawer.size());
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());

        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.login).isVisible());
        shadowOf(activity).clickMenuItem(R.id.login);
        // The login option item starts LoginActivity; the shadow app records the intent instead of
        // launching it.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A visitor's map leaves the section's tabs in place (only the private screen cleans them).
        assertTrue(activity.onNavigationItemSelected(drawer.findItem(R.id.nav_mapwize)));
        // On the visitor's screen the map hides the pager but keeps the previous section's tabs.
        idle();
        assertEquals("Map", activity.getTitle().toString());
        assertFalse(activity.viewPager.isShown());
        // Leaving the map still builds Press with its two tabs.
        pick(activity, R.id.nav_press, "Press", "News", "Events");
    }
}
