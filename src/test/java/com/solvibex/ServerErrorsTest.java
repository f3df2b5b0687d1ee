/*
 * Each test breaks the server in one way. assertEachScreenSays then logs user 1 in and opens the
 * three server-backed screens in turn, clearing the snackbar singleton before each one. It expects
 * that failure's string resource as each screen's first snackbar, and the screen's class name
 * labels a failing assertion.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each screen that asks the server says which of the three ways the server failed it. */
public class ServerErrorsTest extends WithBackend {

    void assertEachScreenSays(int message) throws Exception {
        logIn("1");
        for (Class<? extends Activity> screen : new Class[]{Home.class, GaliDesawarGame.class, Notification.class}) {
            forgetSnackbars();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(screen.getSimpleName(), activity.getString(message), snackbar(activity));
            Thread.sleep(500); // the screen's other answers land, and show their snackbars, before the next screen opens
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void internalServerError() throws Exception {
        // Each screen reads one of these sections; without it the Backend's lookup throws, and it
        // answers 500.
        for (String key : new String[]{"games", "gali_desawar_games", "game_rates", "notices"}) {
            backend.data.remove(key);
        }
        assertEachScreenSays(R.string.internalserver);
    }

    @Test
    public void otherHttpError() throws Exception {
        // Every path then starts with /v0/, which matches no call, so the Backend answers 404.
        System.setProperty("solvibex.api", backend.url() + "v0/");
        assertEachScreenSays(R.string.error404);
    }

    @Test
    public void noServer() throws Exception {
        backend.stop();
        assertEachScreenSays(R.string.serverError);
    }
}
