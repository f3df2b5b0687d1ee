/*
 * Base class for the Robolectric tests. Before each test it starts a Backend on a free loopback
 * port, sets the solvibex.api property to its URL and clears the state an earlier test would leave
 * behind; after the test it stops the server. The helpers read the app's shared preferences, wait
 * on the main looper for the server's answers, read a snackbar's text and press back.
 */
package com.solvibex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvibex.stub.Backend;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend's stand-in for each test and points the app's ApiClient at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    Backend backend;

    @Before
    public void startBackend() throws IOException, ReflectiveOperationException {
        // Port 0 lets the system choose a free port, and url() reads the one chosen.
        backend = new Backend("stubs/server/data.json", 0);
        System.setProperty("solvibex.api", backend.url());
        // Home's statics outlive its activities; a new launch of the app starts without them.
        Home.wallet_amt = null;
        Home.transfer_point_status = null;
        Home.rvstatus = "";
        forgetSnackbars();
    }

    /**
     * Material keeps the snackbar that is showing or queued in a singleton that outlives the
     * activities a test leaves behind; one stuck on such an activity would hold back the next
     * screen's. Each screen the tests open starts with a new one, as a new launch of the app does.
     */
    static void forgetSnackbars() throws ReflectiveOperationException {
        // SnackbarManager.getInstance creates a new manager when this static field is null, so
        // clearing the field drops whatever a left-behind activity showed or queued.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE);
    }

    /** Stores a user of the data file as logged in, as the login screen would. */
    static void logIn(String userId) {
        // commit writes before it returns, so the id is in place before a screen opens.
        prefs().edit().putString("userid", userId).commit();
    }

    /**
     * Lets the main looper run, where the server's answers arrive, until the condition holds. The
     * clock moves on too, for the messages that libraries post with a delay.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock limit. Each round runs the tasks due in the next 10 ms of looper time,
        // then sleeps 10 ms of real time for the network thread; a condition met after three
        // rounds has moved the looper clock by 30 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the screen shows, once it shows one. */
    static String snackbar(Activity activity) throws InterruptedException {
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** Presses and releases the back key, as a user does. */
    static void pressBack(Activity activity) {
        // Activity acts on back at key-up, and only when the key-down began tracking it, so both
        // events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
