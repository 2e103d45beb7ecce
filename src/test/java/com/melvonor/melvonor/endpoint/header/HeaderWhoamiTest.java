/*
 * Checks the drawer header that the whoami call fills, and the rules around that call. The header
 * is filled from the server, then from the cache when the server fails, then from LoginTools when
 * nothing is cached. Tools.checkCacheTime decides when a call is due again. The NetworkUtils
 * client retries a refused call once with the stored token and signs out if that is refused too.
 * The header helper also serves SignInTest.
 */
package com.melvonor.melvonor.endpoint.header;

import com.melvonor.melvonor.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.StandIn;
import com.melvonor.melvonor.login.SignInTest;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.login.jobs.WhoamiUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class HeaderWhoamiTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();


    /** The drawer header's visible name, program and promotion, once the header job has filled it. */
    public static List<String> header(PrivateActivity activity) throws InterruptedException {
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header is filled asynchronously, so this waits for a non-empty name before reading
        // any field.
        await(() -> ((TextView) header.findViewById(R.id.user_name)).length() > 0);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.user_name, R.id.program, R.id.promotion}) {
            TextView text = header.findViewById(id);
            // Hidden fields are left out, so the list gets shorter. With no promotion saved, for
            // example, it is ["Bea Low", "Design"].
            if (text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void headerFromTheServerThenFromTheCacheWhenTheServerFails() throws Exception {
        // StandIn.data() returns the directory whose files are served, which is used below to
        // delete whoami.json.
        Path data = StandIn.data();
        StandIn.put("whoami", SignInTest.WHOAMI);
        // Storing a token issued for aking is enough to count as signed in here.
        LoginTools.setOAuth2Info(app, StandIn.token(app, "aking"));
        assertEquals(List.of("Ada King", "Engineering", "2027"), header(Robolectric.buildActivity(PrivateActivity.class).setup().get()));

        Files.delete(data.resolve("whoami.json")); // the server answers 404, and a call is due again
        // Clearing the cache times makes the whoami call due again, so the second activity really
        // calls and must fall back to the cached profile.
        app.getSharedPreferences("PREF_CACHE_TIME", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(List.of("Ada King", "Engineering", "2027"), header(Robolectric.buildActivity(PrivateActivity.class).setup().get()));
    }

    @Test
    public void headerFromLoginToolsWhenTheServerFailsAndNothingIsCached() throws Exception {
        StandIn.data(); // whoami is not served: 404
        LoginTools.setOAuth2Info(app, StandIn.token(app, "bea"));
        // Only first and last names are saved, and the program is set separately. No promotion is
        // stored, so the header shows two fields.
        LoginTools.saveInfo(app, "Bea", "Low", null, null, null, null, null, null);
        LoginTools.setProgram(app, "Design");
        assertEquals(List.of("Bea Low", "Design"), header(Robolectric.buildActivity(PrivateActivity.class).setup().get()));
    }

    @Test
    public void callIsDueUntilOneIsAnsweredThenUntilItsMaxStale() throws Exception {
        assertTrue(Tools.checkCacheTime(app, "whoami"));
        // Checking twice returns true twice: asking does not mark the call as done.
        assertTrue(Tools.checkCacheTime(app, "whoami"));
        StandIn.data(); // whoami is not served: an error answer leaves the call due
        LoginTools.setOAuth2Info(app, StandIn.token(app, "aking"));
        // A failed call returns false and leaves the call due.
        assertFalse(new WhoamiUpdate(app).updateWhoAmI());
        assertTrue(Tools.checkCacheTime(app, "whoami"));
        StandIn.put("whoami", SignInTest.WHOAMI);
        assertTrue(new WhoamiUpdate(app).updateWhoAmI());
        // A successful call returns true and makes the call no longer due.
        assertFalse(Tools.checkCacheTime(app, "whoami"));

        long thirteenHoursAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13);
        app.getSharedPreferences("PREF_CACHE_TIME", Context.MODE_PRIVATE).edit()
                .putLong("whoami", thirteenHoursAgo).putLong("attendance", thirteenHoursAgo).commit();
        // At 13 hours old, whoami is due again but attendance is not. whoami's maximum staleness
        // is therefore under 13 hours, and attendance's is over it.
        assertTrue(Tools.checkCacheTime(app, "whoami"));
        assertFalse(Tools.checkCacheTime(app, "attendance"));
    }

    @Test
    public void unauthorizedCallRefreshesTheTokenOnceAndRetries() throws Exception {
        StandIn.data();
        StandIn.put("whoami", SignInTest.WHOAMI);
        TokenObject first = StandIn.token(app, "aking");
        LoginTools.setOAuth2Info(app, first);
        // The valid access token is replaced by one StandIn refuses, so the update only succeeds
        // after a refresh, and that refresh replaces both tokens.
        LoginTools.setToken(app, "expired");
        assertTrue(new WhoamiUpdate(app).updateWhoAmI());
        assertNotEquals(first.getAccessToken(), LoginTools.getToken(app, null));
        assertNotEquals(first.getRefreshToken(), LoginTools.getRefreshToken(app, null));

        // A server refusing every token gets the request twice: as sent, then with the token stored
        // since (no refresh). That refused too, the user is signed out.
        String stored = LoginTools.getToken(app, null);
        try (MockWebServer server = new MockWebServer()) {
            // Three refusals are queued but only two may be taken. A count of three would mean a
            // further retry.
            for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setResponseCode(401));
            server.start();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/whoami").header("X-Melvonor-Token", "old").build();
            // The client is built for the "whoami" call and is used directly against the local
            // server.
            try (Response response = NetworkUtils.client(app, "whoami").newCall(request).execute()) {
                assertEquals(401, response.code());
            }
            assertEquals(2, server.getRequestCount());
            assertEquals("old", server.takeRequest().getHeader("X-Melvonor-Token"));
            // The retry carries the token stored after the refresh above, not a newly refreshed
            // one.
            assertEquals(stored, server.takeRequest().getHeader("X-Melvonor-Token"));
        }
        // A refused retry signs the user out.
        assertFalse(LoginTools.isLogged(app));
    }
}
