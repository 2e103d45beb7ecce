package com.melvonor.melvonor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * Base of the app's tests under Robolectric. Libraries that tell Android by its VM's name see it:
 * Retrofit then calls back on the main thread, as on a device. (Each Robolectric sandbox loads its
 * own copy of Retrofit, and this runs in each before any call is made.) Each test is a fresh start
 * of the app, Firebase included.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until what gives a value (not false), for at most 10 s. */
    public static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @After
    public void endTheAppsFirebase() {
        FirebaseApp.clearInstancesForTest();
    }
}
