/*
 * Each test signs in through StudentCardTest.signIn with a campus name, or opens the public
 * activity, then drives the app as a user would. It reads the map fragment's view as text of the
 * form "Venue: <id>", followed by "\nPlace: <alias>" when a place was asked for. Drawer picks go
 * straight to onNavigationItemSelected, and the main looper is idled after each step so queued
 * fragment changes and dialogs land before the asserts. The saved building position carries across
 * screens but not across a sign-out.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.navigation.NavigationView;
import com.melvonor.melvonor.endpoint.grades.GradesFragment;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeActivity;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeScanQrActivity;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ly.count.android.sdk.Countly;

/**
 * The campus map: the drawer's Map section with its building dialog, MapwizeActivity and the QR scan.
 */
public class CampusMapTest extends AppTest {

    /** A campus with three buildings (design, San, Verri); its own venue is the design building's. */
    private static final String CITY = "Milano Fashion School City";
    /**
     * Venue ids the map text is compared with: DESIGN when no building is chosen, VERRI after the
     * third building is picked, and PARIS for the second campus used after sign-out.
     */
    private static final String DESIGN = "60ed8e03dfdc4e0014e2ef63";
    private static final String VERRI = "60ed8c01dfdc4e0014e2ef4e";
    private static final String PARIS = "60ed882d8e041200146537d3";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(PrivateActivity activity, int section) {
        activity.onNavigationItemSelected(activity.getMenu().findItem(section));
        idle();
    }

    /**
     * The map fragment's root must be a TextView here; requireView throws if the fragment has no
     * view yet.
     */
    private static String map(MelvonorActivity activity) {
        return ((TextView) activity.getMapwizeFragment().requireView()).getText().toString();
    }

    @Test
    public void mapShowsTheCampusVenueAndAnotherSectionBringsTheTabsBack() throws Exception {
        PrivateActivity activity = StudentCardTest.signIn(CITY);
        pick(activity, R.id.nav_mapwize);
        assertEquals("Venue: " + DESIGN, map(activity));
        assertEquals(View.VISIBLE, activity.getMapWize().getVisibility());
        assertEquals(View.GONE, activity.getViewPager().getVisibility());
        assertEquals(View.GONE, activity.getTabLayout().getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.action_mapwize), activity.getTitle().toString());

        pick(activity, R.id.nav_dashboard);
        // Leaving the section removes the map fragment, so its getter returns null.
        assertNull(activity.getMapwizeFragment());
        assertEquals(View.VISIBLE, activity.getViewPager().getVisibility());
        assertEquals(View.VISIBLE, activity.getTabLayout().getVisibility());
        assertTrue(activity.getTabLayout().getTabCount() > 0);
        assertTrue(activity.getViewPager().getChildCount() > 0);
    }

    @Test
    public void aVisitorOpensTheMapWhenAnalyticsIsNotRunning() throws Exception {
        StandIn.data();
        PublicActivity visitor = Robolectric.buildActivity(PublicActivity.class).setup().get();
        // Analytics is halted only after setup, so the map section is opened with Countly no
        // longer initialised.
        Countly.sharedInstance().halt();
        visitor.onNavigationItemSelected(((NavigationView) visitor.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_mapwize));
        idle();
        // Only the prefix is checked, since this test fixes no venue for a visitor.
        assertTrue(map(visitor).startsWith("Venue: "));
    }

    @Test
    public void theBuildingDialogChangesTheMapAndSavesThePosition() throws Exception {
        PrivateActivity activity = StudentCardTest.signIn(CITY);
        pick(activity, R.id.nav_mapwize);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The QR item stays hidden in this section, while the change item opens the building
        // dialog.
        assertFalse(menu.findItem(R.id.qr_code).isVisible());
        menu.performIdentifierAction(R.id.change, 0);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Row index 2, the third building, is checked before the positive button reads the choice,
        // and that row is saved as position "3" below.
        dialog.getListView().setItemChecked(2, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Venue: " + VERRI, map(activity));
        assertEquals("3", MapwizeWithSelectionFragment.Companion.getPosition(activity));

        pick(activity, R.id.nav_dashboard);
        // Reopening the section reads the saved position back, so the chosen building stays.
        pick(activity, R.id.nav_mapwize);
        assertEquals("Venue: " + VERRI, map(activity));
    }

    /**
     * Starts MapwizeActivity with the given text as its PLACE_ID extra and returns the text of the
     * fragment it adds under the tag "tag".
     */
    private static String place(String place) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapwizeActivity.class).putExtra(MapwizeActivity.PLACE_ID, place);
        MapwizeActivity activity = Robolectric.buildActivity(MapwizeActivity.class, intent).setup().get();
        idle();
        return ((TextView) activity.getSupportFragmentManager().findFragmentByTag("tag").requireView()).getText().toString();
    }

    @Test
    public void aPlaceIsShownByAliasOrUrlAndTheVenueWhenNotFound() throws Exception {
        StudentCardTest.signIn(CITY);
        // A bare alias stays in the campus venue, and a URL whose path holds a venue and a place
        // gives both. A URL with no path falls back to the campus venue and shows the not_found
        // toast.
        assertEquals("Venue: " + DESIGN + "\nPlace: room-12", place("room-12"));
        assertEquals("Venue: v-9\nPlace: hall", place("https://maps.example/v-9/hall"));
        assertEquals("Venue: " + DESIGN, place("https://maps.example/"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterASignOutTheNextUserGetsTheirOwnGradesMapAndVenue() throws Exception {
        PrivateActivity first = StudentCardTest.signIn(CITY);
        StandIn.put("grades", "{\"response\":[{\"title\":\"Maths\",\"value\":\"12\"}]}");
        assertEquals(List.of("Maths"), grades(first));
        MapwizeWithSelectionFragment.Companion.setPosition(first, "3"); // Verri, as the building dialog saves it
        assertEquals("Venue: " + DESIGN + "\nPlace: room-1", place("room-1"));
        // forceLogout skips the confirmation dialog, so the sign-out runs at once.
        new LoginWrapper().logout(first, true);

        PrivateActivity next = StudentCardTest.signIn("Paris Fashion School");
        StandIn.put("grades", "{\"response\":[{\"title\":\"Design\",\"value\":\"15\"}]}");
        assertEquals(List.of("Design"), grades(next));
        // The first user's saved building must not carry over: the new campus's own venue is
        // shown, and place lookups use it too.
        pick(next, R.id.nav_mapwize);
        assertEquals("Venue: " + PARIS, map(next));
        assertEquals("Venue: " + PARIS + "\nPlace: room-1", place("room-1"));
    }

    /**
     * Opens the grades section, finds its fragment among the activity's fragments and waits for
     * the list to load before reading the first text of each row.
     */
    private static List<String> grades(PrivateActivity activity) throws Exception {
        pick(activity, R.id.nav_grades);
        GradesFragment grades = (GradesFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(GradesFragment.class::isInstance).findFirst().get();
        RecyclerView list = grades.requireView().findViewById(R.id.grades_recycler_view);
        // Loading is asynchronous; await idles the looper until the adapter exists and has rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return GradesTest.Companion.rows(list);
    }

    @Test
    public void aScannedCodeOpensItsMapAndOneNamingNoVenueKeepsTheScanner() throws Exception {
        PrivateActivity home = StudentCardTest.signIn(CITY);
        pick(home, R.id.nav_mapwize);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MapwizeScanQrActivity scanner = Robolectric.buildActivity(MapwizeScanQrActivity.class).setup().get();
        CodeScannerView camera = scanner.findViewById(R.id.scanner);

        // Text that is not a map link shows invalide_scan and leaves the scanner open.
        camera.decode("not a map");
        idle();
        assertEquals(scanner.getString(R.string.invalide_scan), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        // A repeated bad code must not stop the scanner either.
        camera.decode("not a map");
        idle();

        // A map link closes the scanner, and the map in the home activity switches to the scanned
        // venue and place.
        camera.decode("https://maps.example/v-7/room-3");
        idle();
        assertTrue(scanner.isFinishing());
        assertEquals("Venue: v-7\nPlace: room-3", map(home));
    }
}
