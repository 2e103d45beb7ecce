/*
 * Boots the app under Robolectric as a launch would, and checks the first screen and Config's
 * start-up work. start() follows the chain of activities each screen starts and returns the last
 * one. visibleTexts walks a view tree depth-first and is also used by the other screen tests. show
 * prints the texts and renders the decor view into a PNG file. NATIVE graphics mode is what lets
 * drawing produce real pixels.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.melvonor.melvonor.onboarding.OnBoardingActivity;
import com.melvonor.melvonor.utils.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the Application from the manifest, then its launcher activity,
 * following the screens it hands on to. Prints what the screen shows and writes target/screen.png
 * (the README's start command runs this class).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    /** Starts the launcher of the manifest and follows the activities it starts; returns the last. */
    public static Activity start() {
        // The launch intent comes from the manifest's launcher entry; if there is none the loop
        // never runs and null is returned.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            try {
                // The class is resolved by name from the intent's component; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed on so its extras reach the activity being built.
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once, and the loop ends when a screen starts nothing.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Runs the work the last screen posted before the caller inspects it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the visible text views, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view counts only if isShown, meaning it and all its ancestors are visible, and its
        // text is non-empty. Because a parent is checked before its children, texts come out in
        // pre-order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " — title: " + activity.getTitle());
        for (String text : visibleTexts(root)) System.out.println("  " + text);
        // A root that has not been laid out has zero size, and createBitmap rejects zero, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + png.getAbsolutePath() + ")");
    }

    @Test
    public void freshInstallStartsOnTheOnboardingWelcome() throws Exception {
        Activity activity = start();
        show(activity);
        // A fresh install has no sign-in or preferences, so the launch chain ends on onboarding.
        assertTrue(activity instanceof OnBoardingActivity);
        String appName = activity.getString(R.string.app_name);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(appName)));
    }

    @Test
    public void configCreatesTheChannelsAndDropsTheLanguage() {
        Config config = (Config) RuntimeEnvironment.getApplication();
        NotificationManager manager = config.getSystemService(NotificationManager.class);
        // Config's start-up creates five notification channels.
        assertEquals(5, manager.getNotificationChannels().size());

        // commit writes synchronously, so the value is stored before onCreate runs again.
        PreferenceManager.getDefaultSharedPreferences(config).edit().putString("language", "fr").commit();
        config.onCreate();
        // Running onCreate a second time removes the stored language preference.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(config).contains("language"));
    }
}
