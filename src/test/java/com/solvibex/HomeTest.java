/*
 * Robolectric tests of the Home dashboard against WithBackend's backend, one per kind of user.
 * User "1" sees the wallet and games, "2" has betting switched off, and "3" is blocked. Helpers
 * start the screen, tap a control wherever it lives and run the drawer's slide. The tests then
 * check views, shared preferences, dialogs, toasts and the intents Home starts.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends WithBackend {

    static Home start(String userId) throws InterruptedException {
        logIn(userId);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // start returns only after Home has set homeAdapter, the point the tests treat as the
        // dashboard being loaded.
        await(() -> home.homeAdapter != null);
        return home;
    }

    /** Taps a control of the screen or of the drawer and returns the screen it opens. */
    static Intent tap(Home home, int id) {
        // An id missing from the activity's view tree is looked up in navHeader1 instead; if it is
        // missing there too, the click throws NullPointerException and the test fails.
        View view = home.findViewById(id);
        (view != null ? view : home.navHeader1.findViewById(id)).performClick();
        // Idling runs the click's posted work first; getNextStartedActivity then removes and
        // returns a started intent, or null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Draws the screen frame by frame for a second, so that the drawer's slide runs its course. */
    static void settle(Home home) {
        // Drawing is needed because DrawerLayout advances its slide from computeScroll during
        // draw, and idling alone would leave it midway; 60 frames of 16 ms cover 960 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void dashboardShowsWalletAndGamesAndRefreshes() throws Exception {
        // "countdown" starts at "0", so the later "1" can only have come from the dashboard
        // answer.
        prefs().edit().putString("countdown", "0").commit();
        Home home = start("1");
        assertEquals("1500", text(home.getWindow().getDecorView(), R.id.tvwallet));
        RecyclerView list = home.findViewById(R.id.rvfundhistory);
        assertEquals(3, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        assertEquals("Morning Star", text(row, R.id.tvname));
        assertEquals("10:00 AM - 11:00 AM", text(row, R.id.tvtime));
        // Results join as open result, " - ", close result, so "123-6" and "8-459" give "123-6 -
        // 8-459".
        assertEquals("123-6 - 8-459", text(row, R.id.tvresult));
        assertEquals("Betting is Closed for Today", text(row, R.id.tvmsg));
        assertEquals("1", prefs().getString("withdraw_status", null));
        assertEquals("9000012345", prefs().getString("whatappnumber", null));
        assertEquals("1", prefs().getString("countdown", null));
        assertEquals("1500", prefs().getString("walletamt", null));

        // The server's wallet becomes 2000, so that value on screen proves the refresh fetched new
        // data.
        backend.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("wallet_amt", "2000");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swptorfrsh);
        // The refresh listener sits in SwipeRefreshLayout's private mListener, so reflection
        // fetches it to start a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        synchronized (backend) { // the list is scrolled before the server answers
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            list.scrollBy(0, 1000);
        }
        // The spinner must be on while the answer is held back and off once the 2000 wallet shows.
        assertTrue(swipe.isRefreshing());
        await(() -> text(home.getWindow().getDecorView(), R.id.tvwallet).equals("2000"));
        assertFalse(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The rows are checked again after the answer has landed on a list that was scrolled
        // during the request.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Star", text(list.getChildAt(0), R.id.tvname));
    }

    @Test
    public void bannerLoadsTheSliderImages() throws InterruptedException {
        Home home = start("1");
        // The slider's first child is taken as an ImageView, and its drawable stays null until an
        // image is set into it.
        ImageView slide = (ImageView) ((ViewGroup) home.findViewById(R.id.banner_slider)).getChildAt(0);
        await(() -> slide.getDrawable() != null);
        assertEquals(2, home.imagelist.size());
    }

    @Test
    public void bettingOffHidesBettingControlsAndGamesComeSoon() throws InterruptedException {
        Home home = start("2");
        // User "2" has the wallet row GONE but the fund buttons INVISIBLE, so those two still keep
        // their space in the layout.
        assertEquals(View.GONE, home.findViewById(R.id.rlwallet).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.add_fund).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.withdraw_points).getVisibility());
        assertEquals(View.GONE, home.navHeader1.findViewById(R.id.wallet_main).getVisibility());
        assertEquals(View.GONE, home.navHeader1.findViewById(R.id.lvwinning).getVisibility());
        // tap returns null because no screen starts; the snackbar check that follows confirms why.
        assertNull(tap(home, R.id.star_line));
        assertEquals("Coming Soon", snackbar(home));
        assertNull(tap(home, R.id.gali_desawar));
    }

    @Test
    public void blockedAccountEndsTheSession() throws InterruptedException {
        logIn("3");
        // Built without start because homeAdapter is not awaited; the test waits for Login to be
        // started instead.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Only the session is cleared: userid goes while player_id stays, unlike logout below,
        // where both go.
        assertNull(prefs().getString("userid", null));
        assertEquals("playerid123123", prefs().getString("player_id", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void transferOpensOnlyWhenEnabled() throws InterruptedException {
        logIn("1");
        Home home;
        synchronized (backend) { // the server answers only once the block is left
            home = Robolectric.buildActivity(Home.class).setup().get();
            // This tap runs before any dashboard answer, so transfer counts as off: no screen
            // starts, and the snackbar explains why.
            assertNull(tap(home, R.id.rlwallet));
            assertEquals("Transfer is not enabled in your account", snackbar(home));
        }
        await(() -> home.homeAdapter != null);
        // Once the answer for user "1" is in, the same tap starts TransferPoints.
        assertEquals(TransferPoints.class.getName(), tap(home, R.id.rlwallet).getComponent().getClassName());
    }

    @Test
    public void drawerAndLinksOpenTheirScreens() throws InterruptedException {
        Home home = start("1");
        // menuhome toggles the drawer, opening it on the first tap and closing it on the second;
        // settle follows each so that isOpen reflects the finished slide.
        tap(home, R.id.menuhome);
        settle(home);
        assertTrue(home.drawerLayout.isOpen());
        tap(home, R.id.menuhome);
        settle(home);
        assertFalse(home.drawerLayout.isOpen());

        // Each row holds an id, the expected screen class and the expected "screen" extra; null
        // means no such extra, since getStringExtra returns null for a missing key.
        Object[][] links = {
                {R.id.wallet_main, WalletMain.class, null}, {R.id.lvwinning, Winhistorystar.class, "1"},
                {R.id.lvwallet, BithistoryStar.class, "1"}, {R.id.lvprofile, Profile.class, null},
                {R.id.lvcontactus, ContactusActivity.class, null}, {R.id.tvrates, Gamerates.class, "1"},
                {R.id.tvchangepssword, ChangePossword.class, null}, {R.id.lvequiery, Enquiry.class, null},
                {R.id.tvplay, Howtoplay.class, null}, {R.id.add_fund, AddPointActivity.class, null},
                {R.id.withdraw_points, Withdrawpoint.class, null}, {R.id.imgnotificat, Notification.class, null},
                {R.id.star_line, StarlineGame.class, null}, {R.id.gali_desawar, GaliDesawarGame.class, null}};
        for (Object[] link : links) {
            Intent opened = tap(home, (Integer) link[0]);
            assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            assertEquals(link[2], opened.getStringExtra("screen"));
        }
    }

    @Test
    public void logoutAsksThenClearsTheSession() throws InterruptedException {
        Home home = start("1");
        tap(home, R.id.tvlogout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog, so userid stays "1" and no screen starts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("1", prefs().getString("userid", null));
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home, R.id.tvlogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("userid", null));
        assertNull(prefs().getString("player_id", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheMessageAndRateOpensTheAppLink() throws InterruptedException {
        Home home = start("1");
        Intent share = tap(home, R.id.tvshare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a fixed prefix plus the same market link that the rate control opens.
        assertEquals("Download the app: market://details?id=com.solvibex", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = tap(home, R.id.tvratespp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.solvibex", rate.getDataString());
    }

    @Test
    public void chatOpensWhatsappAndCallAsksThenCalls() throws InterruptedException {
        Home home = start("1");
        // Without the chat app's package installed, the chat tap starts nothing and only a toast
        // appears.
        assertNull(tap(home, R.id.chat));
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsapp);
        // The link carries the same number that the first test finds saved as whatappnumber.
        assertEquals("https://api.whatsapp.com/send?phone=9000012345", tap(home, R.id.chat).getDataString());

        tap(home, R.id.call);
        // Robolectric records the permission request but sends no answer, so the test grants
        // CALL_PHONE and calls onRequestPermissionsResult itself with request code 101.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000012345", call.getDataString());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws InterruptedException {
        Home home = start("1");
        pressBack(home);
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        // 3100 ms passes the three-second window, so the next back counts as a first press again:
        // a second toast, and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        pressBack(home);
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This back follows the previous one at once, inside the window, so Home finishes.
        pressBack(home);
        assertTrue(home.isFinishing());
    }
}
