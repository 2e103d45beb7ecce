/*
 * Tests the background jobs, notifications and push messages, and provides helpers that other
 * tests import. signIn completes an OAuth callback and waits for the next screen. start and page
 * open PrivateActivity and find a pager page by its section_number argument. run starts a
 * JobService the way the scheduler does and waits until it finishes. notifications, open, texts
 * and badge read notifications, the dialogs they open and tab badges.
 */
package com.melvonor.melvonor.jobs;

import static com.melvonor.melvonor.StartAppTest.visibleTexts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.*;
import android.content.*;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;
import com.melvonor.melvonor.*;
import com.melvonor.melvonor.cgu.CguFragment;
import com.melvonor.melvonor.endpoint.attendance.jobs.*;
import com.melvonor.melvonor.endpoint.fcm.*;
import com.melvonor.melvonor.endpoint.fcm.dashboard.FcmDashboardEndpoint;
import com.melvonor.melvonor.endpoint.grades.job.*;
import com.melvonor.melvonor.endpoint.planning.job.*;
import com.melvonor.melvonor.login.*;
import com.melvonor.melvonor.login.jobs.JobScheduleWhoami;
import com.melvonor.melvonor.login.utils.LoginTools;

import org.junit.*;
import org.robolectric.*;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.*;

/** Background jobs, notifications and push messages; its helpers serve AttendanceTest too. */
public class JobsTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String whoami(String lastname) {
        // Only the last name varies, so the whoami job test can show a changed profile with first
        // name Jeanne and login jm.
        return "{\"response\":{\"firstname\":\"Jeanne\",\"lastname\":\"" + lastname + "\",\"login\":\"jm\",\"profile\":\"student\"}}";
    }


    /** Signs in as the web sign-in page hands over: OAuthCallBackActivity with a code of the stand-in. */
    public static void signIn(String lastname) throws Exception {
        // StandIn.data() leaves nothing served, so each sign-in starts from only this whoami
        // answer.
        StandIn.data();
        StandIn.put("whoami", whoami(lastname));
        // This hands over the callback URL with a code issued for jm and the OAuth URI extra, as
        // WebOauthActivity does.
        Robolectric.buildActivity(OAuthCallBackActivity.class, new Intent()
                .putExtra("url", "https://school.callback.oauth.example/?code=" + StandIn.code("jm"))
                .putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, "https://api.example/school/oauth")).setup();
        // peek leaves the started intent queued. Sign-in counts as done once the callback activity
        // has launched its next screen.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
    }


    public static PrivateActivity start() {
        return Robolectric.buildActivity(PrivateActivity.class).setup().get();
    }

    /** The view of the pager's page at position. */
    public static View page(FragmentActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so this returns null until the page at that
            // position has been created.
            if (f.getView() != null && f.requireArguments().getInt("section_number") == position) return f.getView();
        }
        return null;
    }

    /** Runs a job service as JobScheduler does, and waits until it finishes. */
    public static void run(Class<? extends JobService> type) throws Exception {
        // JobParameters has no public constructor, so the one with the most parameters is taken by
        // reflection.
        Constructor<?> c = Arrays.stream(JobParameters.class.getDeclaredConstructors()).max(Comparator.comparingInt(Constructor::getParameterCount)).get();
        Object[] args = new Object[c.getParameterCount()];
        // Each argument gets a default of 0, false or null by its type, whatever the constructor's
        // signature.
        for (int i = 0; i < args.length; i++) args[i] = c.getParameterTypes()[i] == int.class ? 0 : c.getParameterTypes()[i] == boolean.class ? false : null;
        c.setAccessible(true);
        JobService service = Robolectric.buildService(type).create().get();
        // onStartJob must return true, meaning work continues in the background. The wait then
        // lasts until the service calls jobFinished.
        assertTrue(service.onStartJob((JobParameters) c.newInstance(args)));
        await(() -> shadowOf(service).getIsJobFinished());
    }

    public static List<Notification> notifications() {
        // Lists the posted notifications that have not been cancelled.
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The dialog that DialogActivity shows for intent, a notification's when a notification is given. */
    public static DialogFragment open(Object intent) {
        // A notification is replaced by the Intent saved in its content PendingIntent. Any other
        // argument must already be an Intent.
        if (intent instanceof Notification) intent = shadowOf(((Notification) intent).contentIntent).getSavedIntent();
        FragmentActivity activity = Robolectric.buildActivity(DialogActivity.class, (Intent) intent).setup().get();
        // Idling the main looper lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // DialogActivity finishes for an extra it does not know, and that case yields null.
        return activity.isFinishing() ? null : (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    public static List<String> texts(DialogFragment dialog) {
        return visibleTexts(dialog.requireDialog().getWindow().getDecorView());
    }

    public static String badge(MelvonorActivity activity, int tab) {
        TextView badge = activity.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.badge_count);
        // A hidden badge reads as "", which the badge-drop tests wait for.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void signInSchedulesTheFourJobsOnce() throws Exception {
        JobScheduler scheduler = app().getSystemService(JobScheduler.class);
        // The whoami job with id 2 is already scheduled before sign-in. Afterwards there are still
        // exactly four jobs, so it is not added twice, and its interval stays 3,600,000 ms. Id 4
        // is the attendance job.
        scheduler.schedule(new JobInfo.Builder(2, new ComponentName(app(), JobScheduleWhoami.class)).setPeriodic(3_600_000).build());
        signIn("Martin");
        assertEquals(4, scheduler.getAllPendingJobs().size());
        assertEquals(3_600_000, scheduler.getPendingJob(2).getIntervalMillis());
        assertEquals(JobScheduleAttendance.class.getName(), scheduler.getPendingJob(4).getService().getClassName());

        // Logging out (here from the application, as a refused token does) cancels them.
        new LoginWrapper().logout(app(), true);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void termsJobNotifiesWhenTheVersionChangedAndOpensTheTerms() throws Exception {
        run(JobSchedule.class);
        // The terms job runs without a signed-in user and posts a notification titled cgu_info.
        assertEquals(app().getString(R.string.cgu_info), shadowOf(notifications().get(0)).getContentTitle());
        DialogFragment terms = open(notifications().get(0));
        assertTrue(terms instanceof CguFragment && texts(terms).contains(app().getString(R.string.cgu)));

        ((androidx.appcompat.app.AlertDialog) terms.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling first means the count of zero only reflects the second run.
        app().getSystemService(NotificationManager.class).cancelAll();
        run(JobSchedule.class);
        assertEquals(0, notifications().size());
    }

    @Test
    public void whoamiJobSavesTheNewProfileShownInTheHeader() throws Exception {
        signIn("Martin");
        TextView before = start().findViewById(R.id.user_name);
        await(() -> before.getText().toString().equals("Jeanne Martin"));

        StandIn.put("whoami", whoami("Dupont"));
        // The job saves the new last name, and a fresh activity's header shows "Jeanne Dupont".
        run(JobScheduleWhoami.class);
        assertEquals("Dupont", LoginTools.getLastname(app()));
        TextView after = start().findViewById(R.id.user_name);
        await(() -> after.getText().toString().equals("Jeanne Dupont"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void pushIsStoredCountedListedAndOpensItsDialog() throws Exception {
        signIn("Martin");
        PrivateActivity activity = start();
        // Page 1 is the push list, and it shows fcm_list_empty before any push arrives.
        activity.viewPager.setCurrentItem(1);
        await(() -> visibleTexts(page(activity, 1)).contains(app().getString(R.string.fcm_list_empty)));

        // The service is called directly with the messages, as Firebase would deliver them.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(push("m-1", 1_700_000_000_000L, "Exam moved", "Room C3"));
        service.onMessageReceived(push("m-2", 1_700_000_000_500L, "Trip", "Bus at 8"));
        await(() -> visibleTexts(page(activity, 1)).containsAll(List.of("Exam moved", "Trip")));
        // Two pushes give a badge of "2", two stored entries and two notifications.
        assertEquals("2", badge(activity, 1));
        assertEquals(2, FcmDashboardEndpoint.getListFcm(app()).size());
        assertEquals(2, notifications().size());
        for (Notification notification : notifications()) {
            DialogFragment dialog = open(notification);
            // Each notification opens an FcmDialog that shows that notification's text.
            assertTrue(dialog instanceof FcmDialog && texts(dialog).contains(shadowOf(notification).getContentText().toString()));
        }
    }

    /** A push message as Firebase hands it over. */
    private static RemoteMessage push(String id, long sentTime, String title, String body) {
        Bundle message = new Bundle();
        // RemoteMessage reads the message id and the sent time from these google.* keys. The title
        // and body are plain data entries.
        message.putString("google.message_id", id);
        message.putLong("google.sent_time", sentTime);
        message.putString("title", title);
        message.putString("body", body);
        return new RemoteMessage(message);
    }

    @Test
    public void dialogActivityShowsTheDialogOfEachExtraAndClosesOnAnUnknownOne() throws Exception {
        // Each row pairs an extra name and an empty object of its type with the dialog class
        // DialogActivity must show for it.
        Object[][] cases = {{"fcm", new FcmObject(), FcmDialog.class}, {"planning", new ObjectPlanningUpdate(), PlanningDialog.class},
                {"grades", new ObjectGradeUpdate(), GradeDialog.class}, {"attendance", new ObjectAttendanceResponse(), AttendanceDialog.class}};
        for (Object[] c : cases) assertEquals(c[2], open(new Intent(app(), DialogActivity.class).putExtra((String) c[0], (Serializable) c[1])).getClass());
        // An unknown extra makes DialogActivity finish, so open returns null.
        assertNull(open(new Intent(app(), DialogActivity.class).putExtra("other", "x")));
    }
}
