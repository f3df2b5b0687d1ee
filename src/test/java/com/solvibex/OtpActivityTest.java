/*
 * Drives the sign-up code screen against the local Backend. start stores 4321 as the code sent to
 * the mobile and opens the screen with that code among the sign-up extras. type enters digits one
 * by one, so the Pinview reports a full code, and assertRegistersAndOpensHome checks the result of
 * a successful registration. The tests cover each answer the server can give, a wrong code and the
 * resend it unlocks, a missing network and a code read from a consented SMS.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.goodiebag.pinview.Pinview;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.solvibex.Utility.ApiClient;
import com.solvibex.Utility.GoogleProgressDialog;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OtpActivityTest extends WithBackend {

    /** Opens the screen as sign-up does, with the code that sign-up had the server send. */
    OtpActivity start(String mobile) {
        // Backend.signIn registers a user only when the request's otp equals this entry for its
        // mobile, so the entry must agree with the otp extra; resendOtp overwrites it.
        backend.data.getAsJsonObject("otps").addProperty(mobile, "4321");
        Intent signUp = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("name", "Neha Singh").putExtra("email", "neha@example.com").putExtra("mobile", mobile)
                .putExtra("pass", "secret").putExtra("pin", "1122").putExtra("otp", "4321");
        return Robolectric.buildActivity(OtpActivity.class, signUp).setup().get();
    }

    /**
     * Each append fires the Pinview's watcher, whose listener is called only when the length
     * reaches the pin length, 4 by default, so a four-digit code submits once, at its last digit.
     */
    static void type(OtpActivity screen, String code) {
        Pinview pin = screen.findViewById(R.id.otp);
        for (char digit : code.toCharArray()) {
            pin.getText().append(digit);
        }
    }

    /**
     * Waits because the server's answer arrives from another thread. The id is 4 because the
     * Backend numbers a new user as the user count plus one, and the data file holds three.
     */
    static void assertRegistersAndOpensHome(OtpActivity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", prefs().getString("userid", null));
        assertEquals("Neha Singh", prefs().getString("user_name", null));
        assertEquals("1122", prefs().getString("security_pin", null));
    }

    @Test
    public void rightCodeRegistersAndOpensHome() throws InterruptedException {
        OtpActivity screen = start("9876512345");
        // For 9876512345 only 98 and 45 stay visible; the middle six digits show as XXX-XXX.
        assertEquals("98-XXX-XXX-45", ((TextView) screen.findViewById(R.id.mob_no)).getText().toString());
        type(screen, "4321");
        assertRegistersAndOpensHome(screen);
        assertEquals("9876512345", backend.data.getAsJsonArray("users").get(3).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void registrationWithoutTheSentCodeIsRefused() throws IOException {
        start("9876512345");
        JsonObject body = new JsonObject();
        body.addProperty("app_key", RuntimeEnvironment.getApplication().getString(R.string.app_key));
        body.addProperty("mobile", "9876512345");
        assertEquals("false", ApiClient.getClient().signIn(body).execute().body().get("status").getAsString());
        assertEquals(3, backend.data.getAsJsonArray("users").size());
    }

    @Test
    public void registrationServerErrorSaysSo() throws InterruptedException {
        // Without new_user the Backend throws while copying that template and answers HTTP 500.
        backend.data.remove("new_user");
        OtpActivity screen = start("9876512345");
        type(screen, "4321");
        assertEquals("Something went wrong. Please try again.", snackbar(screen));
    }

    @Test
    public void registeredMobileGetsTheServersMessage() throws InterruptedException {
        // This mobile already belongs to a user in the data file, so the Backend refuses before it
        // checks the code.
        OtpActivity screen = start("9876500001");
        type(screen, "4321");
        assertEquals("This mobile number is already registered", snackbar(screen));
        assertEquals(3, backend.data.getAsJsonArray("users").size());
    }

    @Test
    public void wrongCodeShakesClearsAndOffersResend() throws InterruptedException {
        OtpActivity screen = start("9876512345");
        type(screen, "1111");
        Pinview pin = screen.findViewById(R.id.otp);
        assertEquals("", pin.getValue());
        assertNotNull(pin.getAnimation());
        assertEquals(500, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resent_otp).getVisibility());
        assertEquals("OTP Not Matched", snackbar(screen));
    }

    @Test
    public void resendMakesTheServersNewCodeTheRightOneAndCountsDown() throws InterruptedException {
        OtpActivity screen = start("9876512345");
        type(screen, "1111");
        TextView resend = screen.findViewById(R.id.resent_otp);
        // The wrong code made the link visible. The progress dialog must be gone by the time the
        // countdown disables the link, and 21 seconds of looper time must run the countdown out.
        resend.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof GoogleProgressDialog && progress.isShowing());
        await(() -> !resend.isEnabled());
        assertFalse(progress.isShowing());
        assertTrue(resend.getText().toString().endsWith(" Second to Resend"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(resend.isEnabled());
        assertEquals("RESEND OTP", resend.getText().toString());

        // resendOtp replaced 4321 with a random zero-padded four-digit code, so the right code is
        // read back from the Backend.
        type(screen, backend.data.getAsJsonObject("otps").get("9876512345").getAsString());
        assertRegistersAndOpensHome(screen);
    }

    @Test
    public void resendWithoutNetworkSaysSo() throws InterruptedException {
        OtpActivity screen = start("9876512345");
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(screen, "1111");
        screen.findViewById(R.id.resent_otp).performClick();
        assertEquals("Network not connected. Try again...!", snackbar(screen));
    }

    @Test
    public void consentedSmsFillsTheCodeAndRegisters() throws InterruptedException {
        OtpActivity screen = start("9876512345");
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        screen.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        // Delivers the broadcast, after which the screen must have started the consent intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(consent.getAction(), started.getAction());

        // RESULT_OK with the SMS text is what the consent screen returns when the user allows it;
        // the screen must take the code 4321 from that text.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 4321"));
        assertEquals("Received message - Your code is 4321", ((TextView) screen.findViewById(R.id.etOTP)).getText().toString());
        assertRegistersAndOpensHome(screen);
    }

    @Test
    public void backIsIgnored() {
        OtpActivity screen = start("9876512345");
        pressBack(screen);
        assertFalse(screen.isFinishing());
    }
}
