/*
 * Checks the student card sheet opened from the drawer of a signed-in user. signIn serves a whoami
 * answer carrying a campus and builds PrivateActivity, and openCard selects the card item and
 * returns the view of the fragment tagged "TAG". Each test serves or withholds the idcard/generate
 * answer before the sheet loads, then waits with await for that load to finish. The first test
 * reads back the drawn barcode with ZXing, and the others cover an HTTP error with refresh, no
 * network, and re-creation.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The student card sheet, opened from the drawer of a signed-in user, with the card from the stand-in.
 */
public class StudentCardTest extends AppTest {

    /**
     * bir holds only a space and mor is an array, so the grid leaves both out and shows num, exp
     * and yea in that order.
     */
    private static final String CARD = "{\"response\":{\"signature\":\"sig-1\",\"barcode\":\"0001042\",\"expires_in\":300,"
            + "\"attributes\":{\"num\":\"1042\",\"bir\":\" \",\"exp\":\"2026-08-31\",\"yea\":\"2024-2025\",\"mor\":[\"Library\"]}}}";

    /** Signs a user of campus in as the app does (code traded for tokens, then whoami) and opens the signed-in screen. */
    static PrivateActivity signIn(String campus) throws Exception {
        // This whoami answer carries a campus and no profile.
        StandIn.signIn(RuntimeEnvironment.getApplication(),
                "{\"response\":{\"firstname\":\"Jeanne\",\"lastname\":\"Martin\",\"login\":\"jmartin\",\"campus\":\"" + campus + "\"}}");
        // The activity is built after sign-in, so it reads the stored login.
        return Robolectric.buildActivity(PrivateActivity.class).setup().get();
    }


    private static View openCard(PrivateActivity activity) {
        activity.onNavigationItemSelected(activity.getMenu().findItem(R.id.nav_student_card));
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment has no view yet; the idle above lets the fragment
        // transaction run first.
        return activity.getSupportFragmentManager().findFragmentByTag("TAG").requireView();
    }

    /**
     * Builds every cell through the adapter instead of reading laid-out children, so it sees all
     * items even if the grid has drawn none of them.
     */
    private static List<String> cells(GridView grid, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theSheetShowsTheNameTheBarcodeAndTheNonBlankDetailsInOrder() throws Exception {
        PrivateActivity activity = signIn("North");
        // This comes after signIn, which empties the served data, and before openCard, which
        // starts the request.
        StandIn.put("idcard/generate", CARD);
        View sheet = openCard(activity);
        GridView grid = sheet.findViewById(R.id.grid_info);
        ImageView barcode = sheet.findViewById(R.id.barcode);
        // Both the grid and the barcode are filled after the answer comes back, so the test waits
        // for each.
        await(() -> grid.getAdapter() != null && barcode.getDrawable() != null);

        assertEquals("Jeanne Martin", ((TextView) sheet.findViewById(R.id.user_name)).getText().toString());
        assertEquals(List.of("1042", "2026-08-31", "2024-2025"), cells(grid, R.id.content_grid));
        assertEquals(List.of(activity.getString(R.string.student_num), activity.getString(R.string.student_exp),
                activity.getString(R.string.student_yea)), cells(grid, R.id.title_grid));
        // The loader is hidden once the card is shown.
        assertEquals(View.GONE, sheet.findViewById(R.id.loader_studentcard).getVisibility());

        Bitmap bitmap = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        // The pixels are read row by row with a stride of the bitmap width, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // MultiFormatReader tries the barcode formats it knows, and the decoded text must equal
        // the served barcode value, leading zeros included.
        assertEquals("0001042", new MultiFormatReader().decode(image).getText());
    }

    @Test
    public void anHttpErrorShowsTheErrorAndRefreshThenLoadsTheCard() throws Exception {
        // Nothing is served at idcard/generate, so the call fails with an HTTP error.
        PrivateActivity activity = signIn("North");
        View sheet = openCard(activity);
        TextView error = sheet.findViewById(R.id.error_msg);
        View refresh = sheet.findViewById(R.id.refresh);
        // The refresh button appearing marks the end of the failed load.
        await(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.student_card_error), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.loader_studentcard).getVisibility());

        StandIn.put("idcard/generate", CARD);
        // After the card is served, refresh requests it again.
        refresh.performClick();
        GridView grid = sheet.findViewById(R.id.grid_info);
        await(() -> grid.getAdapter() != null);
        // Three cells, as in the first test, and the error text is hidden again.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void offlineTheSheetSaysThereIsNoInternet() throws Exception {
        PrivateActivity activity = signIn("North");
        // A null active network makes the device look offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A body that is not a card makes the call fail. With no network, the sheet reports the
        // internet message instead of the generic error.
        StandIn.put("idcard/generate", "not a card"); // the call fails, as it does offline
        View sheet = openCard(activity);
        // Hiding the code view marks the end of the failed load.
        await(() -> sheet.findViewById(R.id.qrcode).getVisibility() == View.GONE);

        TextView error = sheet.findViewById(R.id.error_msg);
        assertEquals(activity.getString(R.string.student_card_internet), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void theOpenSheetSurvivesTheScreenBeingRecreated() throws Exception {
        signIn("North");
        // A separate controller is built so the screen can be re-created; the activity signIn
        // returns goes unused.
        ActivityController<PrivateActivity> screen = Robolectric.buildActivity(PrivateActivity.class).setup();
        openCard(screen.get());
        // Re-creation rebuilds the activity, and the fragment manager restores the sheet under its
        // tag.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("TAG"));
    }
}
