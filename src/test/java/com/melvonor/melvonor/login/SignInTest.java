/*
 * Covers signing in and out through every step: visitor screen, login screen, web sign-in page,
 * OAuth callback, then the signed-in screen. It checks the profile saved from whoami, the cookie
 * sent only with the code exchange, one token refresh shared by all calls of a screen, sign-out on
 * a refused refresh or a missing login, and the terms dialog. next consumes the intents the app
 * starts, and onboardingSeen marks every onboarding page as seen.
 */
package com.melvonor.melvonor.login;

import com.melvonor.melvonor.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.StandIn;
import com.melvonor.melvonor.StartAppTest;
import com.melvonor.melvonor.cgu.CguFragment;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiTest;
import com.melvonor.melvonor.jobs.JobsTest;
import com.melvonor.melvonor.login.endpoint.OAuthService;
import com.melvonor.melvonor.login.jobs.WhoamiUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.onboarding.model.OnBoardingPage;
import com.melvonor.melvonor.utils.config.OnBoardingConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SignInTest extends AppTest {
    /**
     * These are the profile values the tests assert: Ada King, login aking, Lyon, Engineering,
     * 2027, group g1 and profile student. HeaderWhoamiTest also uses this answer.
     */
    public static final String WHOAMI = "{\"response\":{\"firstname\":\"Ada\",\"lastname\":\"King\",\"login\":\"aking\","
            + "\"program\":\"Engineering\",\"promotion\":\"2027\",\"campus\":\"Lyon\",\"groups\":[\"g1\"],\"profiles\":[\"student\"]}}";
    private static final String OAUTH = "https://api.example/school/oauth";
    private static final String REDIRECT = "https://school.callback.oauth.example";
    private final Application app = RuntimeEnvironment.getApplication();


    private Intent next() {
        // This consumes the queued intent, so each call returns the next activity started, or null
        // if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    private void onboardingSeen() {
        // Stores true under each onboarding page's id. Tests that expect the visitor screen, or
        // that sign out to it, call this first.
        for (OnBoardingPage<?> page : OnBoardingConfig.INSTANCE.getOnBoardingDatas(app)) {
            app.getSharedPreferences("PREF_ONBOARDING", Context.MODE_PRIVATE).edit().putBoolean(page.getIdPagechild(), true).commit();
        }
    }

    @Test
    public void visitorSignsInOnTheWebPageThenLogsOutFromTheDrawer() throws Exception {
        StandIn.data();
        StandIn.put("whoami", WHOAMI);
        onboardingSeen();
        Activity visitor = StartAppTest.start();
        assertTrue(visitor instanceof PublicActivity);
        shadowOf(visitor).clickMenuItem(R.id.login);
        // The login menu item opens LoginActivity, and its button starts the web sign-in page with
        // the extras checked below.
        Robolectric.buildActivity(LoginActivity.class, next()).setup().get().findViewById(R.id.button).performClick();
        Intent toWeb = next();
        assertEquals(OAuthCallBackActivity.class.getName(), toWeb.getStringExtra(WebOauthActivity.EXTRA_CLASS_REDIRECT));
        assertEquals(OAUTH, toWeb.getStringExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS));

        // The browser's part: the sign-in page redirects with a code the stand-in issued.
        ViewGroup page = Robolectric.buildActivity(WebOauthActivity.class, toWeb).setup().get().findViewById(R.id.view);
        WebView webView = null;
        // The WebView is looked up among the page's children. If there are several, the last one
        // wins.
        for (int i = 0; i < page.getChildCount(); i++) if (page.getChildAt(i) instanceof WebView) webView = (WebView) page.getChildAt(i);
        String redirect = REDIRECT + "/?code=" + StandIn.code("aking");
        // The cookie is set for the redirect URL so the callback intent carries "sid=42".
        CookieManager.getInstance().setCookie(redirect, "sid=42");
        // Loading the redirect with its code is what makes the page hand over to
        // OAuthCallBackActivity.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, redirect);
        Intent callback = next();
        assertEquals(OAuthCallBackActivity.class.getName(), callback.getComponent().getClassName());
        assertEquals(List.of(redirect, "sid=42", REDIRECT), List.of(callback.getStringExtra("url"), callback.getStringExtra("cookie"),
                callback.getStringExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REDIRECT)));

        Robolectric.buildActivity(OAuthCallBackActivity.class, callback).setup();
        // await returns the first non-null intent, which is the screen the callback opens after
        // exchanging the code.
        Intent home = await(this::next);
        assertEquals(PrivateActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(LoginTools.isLogged(app));
        assertEquals(List.of("Ada", "aking", "Lyon", "Engineering"), List.of(LoginTools.getFirstname(app),
                LoginTools.getLogin(app), LoginTools.getCampus(app), LoginTools.getProgram(app)));
        assertEquals(Set.of("g1"), LoginTools.getGroups(app));
        PrivateActivity signedIn = Robolectric.buildActivity(PrivateActivity.class, home).setup().get();
        assertEquals(List.of("Ada King", "Engineering", "2027"), HeaderWhoamiTest.header(signedIn));
        // The dashboard header joins program and promotion as "Engineering - 2027".
        assertTrue(StartAppTest.visibleTexts(signedIn.findViewById(R.id.dashboard_header)).contains("Engineering - 2027"));

        ((NavigationView) signedIn.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the logout the confirmed dialog started before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PublicActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(LoginTools.isLogged(app));
        assertEquals("", LoginTools.getFirstname(app));
        assertTrue(LoginTools.getGroups(app).isEmpty());
        // Logging out clears the stored profile and groups and deletes the cached whoami file.
        assertFalse(new File(app.getCacheDir(), "whoami").exists());
    }

    @Test
    public void theTokenRefreshSendsNotTheCookieOfTheWebSignIn() throws Exception {
        StandIn.data();
        StandIn.put("whoami", WHOAMI);
        Robolectric.buildActivity(OAuthCallBackActivity.class, new Intent(app, OAuthCallBackActivity.class).putExtra("cookie", "sid=42")
                .putExtra("url", REDIRECT + "/?code=" + StandIn.code("aking")).putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, OAUTH)).setup();
        await(this::next);
        LoginTools.setToken(app, "expired"); // the stand-in refuses it, as an expired one
        assertTrue(new WhoamiUpdate(app).updateWhoAmI());
        // StandIn logs token calls as "token <grant> <cookie>". Only the authorization-code
        // exchange carries sid=42, and the refresh sends null.
        assertEquals(List.of("token authorization_code sid=42", "token refresh_token null"),
                StandIn.calls().stream().filter(call -> call.startsWith("token ")).collect(Collectors.toList()));
    }

    @Test
    public void theWebPageWithoutItsSettingsCloses() {
        // Without its extras the web sign-in page finishes at once.
        assertTrue(Robolectric.buildActivity(WebOauthActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aboutCallsAgainWithTheUsersTokenOnceSignedIn() throws Exception {
        StandIn.data();
        StandIn.put("whoami", WHOAMI);
        StandIn.put("knowledgebase", "[{\"id\":\"1\",\"title\":\"For visitors\"}]");
        onboardingSeen();
        Activity visitor = StartAppTest.start();
        await(() -> StartAppTest.visibleTexts(visitor.getWindow().getDecorView()).contains("For visitors"));
        // The new answer is only reached by a call made after sign-in, because the visitor's
        // answer has already been shown.
        StandIn.put("knowledgebase", "[{\"id\":\"2\",\"title\":\"For students\"}]");

        Robolectric.buildActivity(OAuthCallBackActivity.class, new Intent(app, OAuthCallBackActivity.class)
                .putExtra("url", REDIRECT + "/?code=" + StandIn.code("aking")).putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, OAUTH)).setup();
        PrivateActivity signedIn = Robolectric.buildActivity(PrivateActivity.class, await(this::next)).setup().get();
        signedIn.onNavigationItemSelected(new RoboMenuItem(R.id.nav_home));
        await(() -> StartAppTest.visibleTexts(signedIn.viewPager).contains("For students"));
        // The signed-in call is logged with the user's current token and the profile student.
        assertTrue(StandIn.calls().contains("knowledgebase " + LoginTools.getToken(app, null) + " student"));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceForAllTheCallsOfTheScreen() throws Exception {
        StandIn.signIn(app, WHOAMI);
        StandIn.put("planning", "{\"response\":[{\"uid\":\"p1\",\"title\":\"Algebra\",\"start\":\"2099-01-05T08:00:00\",\"end\":\"2099-01-05T10:00:00\"}]}");
        StandIn.put("attendance", "{\"response\":[{\"uid\":\"a1\",\"justified\":false,\"title\":\"Course a1\"}]}");
        StandIn.put("facebook", "{\"response\":[{\"title\":\"Open day\",\"text\":\"Come and see\"}]}");
        LoginTools.setToken(app, "expired"); // the stand-in refuses it, as an expired one
        int[] refreshes = {0};
        // Counts writes of the refresh token key. Each refresh writes it once, so 1 means the
        // three dashboard calls made with the expired token shared a single refresh.
        SharedPreferences.OnSharedPreferenceChangeListener counter = (prefs, key) -> refreshes[0] += "PREF_LOGIN_OAUTH2_REFRESH_TOKEN".equals(key) ? 1 : 0;
        app.getSharedPreferences("PREF_LOGIN", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(counter);

        View dashboard = JobsTest.page(Robolectric.buildActivity(PrivateActivity.class).setup().get(), 0);
        // The planning row shows the title and a line built from start and end, "05/01/2099 08:00
        // - 10:00". There is one unjustified absence, and the facebook text follows.
        await(() -> StartAppTest.visibleTexts(dashboard).containsAll(List.of("Algebra", "Algebra\n05/01/2099 08:00 - 10:00",
                app.getString(R.string.attendance_unjustified_count, 1), "Come and see")));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void aRefusedRefreshSignsOutAndCancelsTheJobs() throws Exception {
        onboardingSeen();
        JobsTest.signIn("Martin");
        // The sign-in's own started intent is dropped, so next() below returns the one the
        // sign-out starts.
        shadowOf(app).clearNextStartedActivities();
        // Refreshed elsewhere: the stand-in now refuses the app's refresh token and access token.
        ServiceGenerator.createService(OAuthService.class, OAUTH, null, app)
                .refreshToken(OAuthService.GRANT_REFRESH_TOKEN, LoginTools.getRefreshToken(app, null), "other").execute();

        // The refresh is refused, so the update returns false, opens PublicActivity, signs out and
        // cancels every scheduled job.
        assertFalse(new WhoamiUpdate(app).updateWhoAmI());
        assertEquals(PublicActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(LoginTools.isLogged(app));
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void codeTheServerRefusesReturnsToLogin() throws Exception {
        StandIn.data();
        Robolectric.buildActivity(OAuthCallBackActivity.class, new Intent(app, OAuthCallBackActivity.class)
                .putExtra("url", REDIRECT + "/?code=never-issued").putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, OAUTH)).setup();
        // An unissued code leads back to LoginActivity with the login_issue toast, and nobody is
        // signed in.
        assertEquals(LoginActivity.class.getName(), await(this::next).getComponent().getClassName());
        assertEquals(app.getString(R.string.login_issue), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginTools.isLogged(app));
    }

    @Test
    public void termsShownUntilTheirVersionIsAccepted() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CguFragment terms = (CguFragment) first.getSupportFragmentManager().findFragmentByTag("CguFragment");
        ((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting stores cgu_version as an int, and a second LoginActivity then adds no
        // CguFragment.
        assertEquals(Integer.parseInt(app.getString(R.string.cgu_version)), LoginTools.getCgu(app));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("CguFragment"));
    }

    @Test
    public void privateScreenWithoutLoginSignsOut() throws Exception {
        onboardingSeen();
        LoginTools.setProgram(app, "Engineering");
        PrivateActivity screen = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        // A stored program without a login is not a sign-in: the screen opens PublicActivity and
        // clears the program.
        assertEquals(PublicActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", LoginTools.getProgram(app));
        HeaderWhoamiTest.header(screen); // lets its header call end within the test
    }
}
