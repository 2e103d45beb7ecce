/*
 * Feeds each content section from JSON that StandIn.put writes, then checks what the screens show.
 * open builds the activity once per test, selects a section, and polls the pager's visible texts
 * with waitFor until the expected strings appear. Because the activity field is shared, sections
 * within a test are visited in sequence on one screen. find returns the first view of a type,
 * searching depth-first. The tests cover a signed-in student, a visitor on PublicActivity, and
 * offline reads from cache.
 */
package com.melvonor.melvonor.endpoint;

import com.melvonor.melvonor.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.StandIn;
import com.melvonor.melvonor.StartAppTest;
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity;
import com.melvonor.melvonor.login.jobs.WhoamiUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * The press, social, web pages and about sections of a signed-in user and of a visitor, fed by the
 * API stand-in.
 */
public class ContentSectionsTest extends AppTest {

    /**
     * The timestamp t1 is what the offline notice shows as the last update.
     */
    private static final String NEWS = "{\"state\":\"ok\",\"timestamp\":\"t1\",\"response\":"
            + "[{\"title\":\"Library\",\"date\":\"2025-01-14\",\"text\":\"Opens at 8\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this starts as null; the visitor test sets it
     * itself to a PublicActivity.
     */
    private MelvonorActivity activity;

    /**
     * Signs a user in as OAuthCallBackActivity does: a code of the stand-in exchanged for tokens,
     * then whoami.
     */
    private void signIn() throws Exception {
        StandIn.signIn(app, "{\"response\":{\"firstname\":\"Jeanne\",\"lastname\":\"Martin\",\"login\":\"jmartin\","
                + "\"profile\":\"student\",\"profiles\":[\"student\"]}}");
    }

    private List<String> open(int section, String... expected) throws InterruptedException {
        // Built lazily, so the tests that sign in get a PrivateActivity made after the sign-in.
        if (activity == null) {
            activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        }
        // Section 0 means staying on the section shown at start, without selecting anything.
        if (section != 0) {
            // The menu item carries only an id, which is what the handler needs here to pick the
            // section.
            activity.onNavigationItemSelected(new RoboMenuItem(section));
        }
        // The texts are returned even if the expected ones never appear, so the caller's assert
        // shows what was actually on screen.
        return waitFor(activity.viewPager, expected);
    }

    /** The visible texts of view once they hold all expected, or after 20 s. */
    private static List<String> waitFor(View view, String... expected) throws InterruptedException {
        List<String> texts = null;
        // 200 rounds of 100 ms give the 20 s limit.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = StartAppTest.visibleTexts(view);
            // containsAll ignores order, so the callers check the order with their own assert.
            if (texts.containsAll(List.of(expected))) break;
            Thread.sleep(100);
        }
        return texts;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // The view itself counts, so searching from a WebView returns it at once; null means no
        // view of that type exists.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void eachSectionListsTheServedItemsAndTheKnowledgeBaseFindsACategory() throws Exception {
        // Sign-in empties the served data, so the answers are written after it.
        signIn();
        StandIn.put("news", NEWS);
        StandIn.put("events", "{\"response\":[{\"title\":\"Gala\",\"date\":\"2025-02-01\",\"text\":\"Main hall\"}]}");
        StandIn.put("facebook", "{\"response\":[{\"title\":\"Open day\",\"text\":\"Come and see\"}]}");
        StandIn.put("twitter", "{\"response\":[{\"title\":\"Tweet\",\"text\":\"Exams start Monday\"}]}");
        StandIn.put("youtube", "{\"response\":[{\"title\":\"Campus tour\",\"text\":\"Watch it\"}]}");
        // The web pages and knowledge base answers are bare arrays, while the other sections wrap
        // their list in "response".
        StandIn.put("webviews", "[{\"name\":\"Portal\",\"url\":\"https://my.campus-app.example/portal\"}]");
        StandIn.put("knowledgebase", "[{\"id\":\"1\",\"title\":\"Getting started\",\"description\":\"First steps\"},"
                + "{\"id\":\"2\",\"title\":\"IT services\",\"description\":\"Wi-Fi and printing\"}]");

        // The dashboard: the user's header card and the latest item of each social network, on both
        // pages made at once, before the answers come.
        assertTrue(open(0, "Jeanne Martin").contains("Jeanne Martin"));
        // Waits until each latest social item is counted exactly twice, once on each attached
        // dashboard page.
        await(() -> Stream.of("Come and see", "Exams start Monday", "Watch it")
                .allMatch(item -> Collections.frequency(StartAppTest.visibleTexts(activity.viewPager), item) == 2));

        // Press lists news, then events, each as title, date and text.
        assertEquals(List.of("Library", "2025-01-14", "Opens at 8", "Gala", "2025-02-01", "Main hall"), open(R.id.nav_press, "Opens at 8", "Main hall"));
        // Only the first two social pages are attached, so the YouTube text appears only after
        // moving to page 2.
        assertEquals(List.of("Open day", "Come and see", "Tweet", "Exams start Monday"), open(R.id.nav_social, "Come and see", "Exams start Monday"));
        activity.viewPager.setCurrentItem(2);
        assertTrue(waitFor(activity.viewPager, "Campus tour").contains("Campus tour"));

        // Web pages: the list of pages first, then one tab per page, showing it. The id token saved
        // at sign-in opens them, with no token refresh.
        String accessToken = LoginTools.getToken(app, null);
        assertEquals(List.of("Portal", "https://my.campus-app.example/portal"), open(R.id.nav_webviews, "Portal"));
        // The access token must be unchanged after opening web pages, meaning no refresh took
        // place.
        assertEquals(accessToken, LoginTools.getToken(app, null));
        // A second selection of the same item switches to one tab per page.
        open(R.id.nav_webviews);
        assertEquals("Portal", activity.viewPager.getAdapter().getPageTitle(0));
        // find picks the first WebView in the pager, and its shadow records the last URL it
        // loaded.
        assertEquals("https://my.campus-app.example/portal", shadowOf(find(activity.viewPager, WebView.class)).getLastLoadedUrl());

        // For a signed-in user, the home item opens the knowledge base.
        assertEquals(List.of("Getting started", "First steps", "IT services", "Wi-Fi and printing"), open(R.id.nav_home, "First steps", "IT services"));

        // The search item of the knowledge base opens the search, which filters by title or
        // description, whatever the case.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_search_categories).isVisible());
        // Running the item as the toolbar would records a started intent, which the next line
        // takes.
        menu.performIdentifierAction(R.id.action_search_categories, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchCategoriesActivity.class.getName(), intent.getComponent().getClassName());
        // The search activity is built with the recorded intent, so it gets whatever data the
        // knowledge base passed.
        Activity search = Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
        View list = find(search.getWindow().getDecorView(), RecyclerView.class);
        // This is the text field inside the appcompat SearchView.
        TextView query = search.findViewById(androidx.appcompat.R.id.search_src_text);
        // The upper-case "SERVICES" still matches the title "IT services".
        query.setText("SERVICES");
        assertEquals(List.of("IT services", "Wi-Fi and printing"), waitFor(list, "IT services"));
        // "steps" matches only the description "First steps".
        query.setText("steps");
        assertEquals(List.of("Getting started", "First steps"), waitFor(list, "Getting started"));
        // No category title or description contains "library", so the list shows its empty text.
        query.setText("library");
        assertEquals(List.of("Nothing to show yet."), waitFor(list, "Nothing to show yet."));
    }

    @Test
    public void aVisitorGetsTheItemsOfThePublicSections() throws Exception {
        // data() alone empties the served folder with no sign-in, leaving a visitor.
        StandIn.data();
        StandIn.put("knowledgebase", "[{\"id\":\"1\",\"title\":\"Getting started\",\"description\":\"First steps\"}]");
        StandIn.put("news", NEWS);
        // This event has no date, so Press shows five texts, not six.
        StandIn.put("events", "{\"response\":[{\"title\":\"Gala\",\"text\":\"Main hall\"}]}");
        StandIn.put("facebook", "{\"response\":[{\"title\":\"Open day\",\"text\":\"Come and see\"}]}");
        StandIn.put("twitter", "{\"response\":[{\"title\":\"Tweet\",\"text\":\"Exams start Monday\"}]}");
        // Setting the field stops open from building a PrivateActivity.
        activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        // A visitor's start section is the knowledge base.
        assertEquals(List.of("Getting started", "First steps"), open(0, "First steps"));
        assertEquals(List.of("Library", "2025-01-14", "Opens at 8", "Gala", "Main hall"), open(R.id.nav_press, "Opens at 8", "Main hall"));
        assertEquals(List.of("Open day", "Come and see", "Tweet", "Exams start Monday"), open(R.id.nav_social, "Come and see", "Exams start Monday"));

        // A call only the signed-in get is refused to a visitor, who stays on the public screen.
        shadowOf(app).clearNextStartedActivities();
        // With no sign-in, whoami is refused, so the update returns false and no screen is
        // started.
        assertFalse(new WhoamiUpdate(app).updateWhoAmI());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineTheTabsShowTheCachedItemsUnderANotice() throws Exception {
        signIn();
        // Fetched online first, so the news answer is cached and its timestamp kept.
        StandIn.put("news", NEWS);
        // Events are not served (404) and nothing is cached: the tab says it has nothing.
        assertEquals(List.of("Library", "2025-01-14", "Opens at 8", "Nothing to show yet."), open(R.id.nav_press, "Opens at 8", "Nothing to show yet."));

        // The changed answer must not show, since the screen reads its cache while offline.
        StandIn.put("news", "{\"response\":[{\"title\":\"Changed\"}]}");
        // Drops the active network for the rest of the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Same day: the cache, with no call.
        assertEquals(List.of("Offline: last update t1", "Library", "2025-01-14", "Opens at 8", "Nothing to show yet."),
                open(R.id.nav_press, "Offline: last update t1", "Nothing to show yet."));
        // A call due while offline is answered from the client's cache.
        app.getSharedPreferences("PREF_CACHE_TIME", 0).edit().clear().commit();
        // With the cache times cleared a call is due, yet the old items and notice come back, so
        // the answer came from the client's cache.
        assertEquals(List.of("Offline: last update t1", "Library", "2025-01-14", "Opens at 8", "Nothing to show yet."),
                open(R.id.nav_press, "Offline: last update t1", "Nothing to show yet."));
    }
}
