/*
 * Robolectric tests of the Gali Desawar screen against WithBackend's backend. start logs in user
 * "1", builds the activity and lets the list fill. Each test then reads rows, taps them or clicks
 * links, and checks the text shown or the intents the screen starts.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GaliDesawarGameTest extends WithBackend {

    static GaliDesawarGame start() throws InterruptedException {
        logIn("1");
        GaliDesawarGame screen = Robolectric.buildActivity(GaliDesawarGame.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvfundhistory);
        // Rows are read only once the list has an adapter; idling the main looper 100 ms then lets
        // queued work, such as the row layout, run before getChildAt is used.
        await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** Puts a finger down on the row and lifts it, as a tap does. */
    static void tapRow(RecyclerView list, int position) {
        // getChildAt counts laid-out rows, so it matches the adapter position only while the list
        // is scrolled to its top.
        View row = list.getChildAt(position);
        // The touch point is the row's centre in list coordinates; for example, a row at left 0
        // with width 480 gives x 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, under the long-press timeout, so a GestureDetector
        // reading these events sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsTheGamesAndTheirRates() throws InterruptedException {
        GaliDesawarGame screen = start();
        RecyclerView list = screen.findViewById(R.id.rvfundhistory);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Gali", text(list.getChildAt(0), R.id.tvname));
        assertEquals("Betting is Running Now", text(list.getChildAt(0), R.id.tvmsg));
        assertEquals("Desawar", text(list.getChildAt(1), R.id.tvname));
        View window = screen.getWindow().getDecorView();
        // The jodi text may still be empty right after start, so the test waits for it before
        // checking all three rates.
        await(() -> text(window, R.id.jodi).length() > 0);
        assertEquals("10 - 95", text(window, R.id.left));
        assertEquals("10 - 950", text(window, R.id.right));
        assertEquals("10 - 9500", text(window, R.id.jodi));
    }

    @Test
    public void missingRatesShowTheServersMessage() throws InterruptedException {
        // game_rates is emptied in the backend's data before the screen asks for it.
        backend.data.add("game_rates", new JsonArray());
        assertEquals("Game rates are not set", snackbar(start()));
    }

    @Test
    public void tapOnARowOpensAnOpenGameOnly() throws InterruptedException {
        GaliDesawarGame screen = start();
        RecyclerView list = screen.findViewById(R.id.rvfundhistory);
        tapRow(list, 0);
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below, which
        // removes it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardGalidesawar.class.getName(), opened.getComponent().getClassName());
        assertEquals("Gali", opened.getStringExtra("title"));
        assertEquals("21", opened.getStringExtra("id"));

        tapRow(list, 1);
        // The closed game shows a snackbar instead; the null below holds only because the first
        // tap's intent was already taken.
        assertEquals("Desawar is closed for today", snackbar(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void historyChartAndBackLinksWork() throws InterruptedException {
        GaliDesawarGame screen = start();
        // Each pair is a control's id and the screen it must open, and both screens carry the
        // "screen" extra "2".
        Object[][] links = {{R.id.tvbid, BidGalidesawar.class}, {R.id.tvwin, WinGalidesawar.class}};
        for (Object[] link : links) {
            screen.findViewById((Integer) link[0]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            assertEquals("2", opened.getStringExtra("screen"));
        }
        screen.findViewById(R.id.tvchart).performClick();
        Intent chart = shadowOf(screen).getNextStartedActivity();
        assertEquals(backend.url() + "chart/gali-desawar", chart.getStringExtra("id"));
        // The chart intent is handed to a real WebViewActivity to prove the address reaches the
        // page load.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, chart).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(backend.url() + "chart/gali-desawar", shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.imgback).performClick();
        // isFinishing turns true once finish is called, so the back control ends the screen.
        assertTrue(screen.isFinishing());
    }
}
