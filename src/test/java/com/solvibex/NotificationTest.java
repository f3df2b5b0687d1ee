/*
 * Runs the Notification screen against the local Backend: with the data file's notices the list
 * must show their rows, keep the empty view hidden and let the back image finish the screen; with
 * none, the server refuses and the screen must show that refusal in a snackbar beside the empty
 * view.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends WithBackend {

    @Test
    public void listsEachNoticeAndBackLeaves() throws InterruptedException {
        Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvfundhistory);
        await(() -> list.getAdapter() != null);
        // Lets the queued layout run, so the rows exist before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Withdrawals are paid between 10 AM and 6 PM.", text(list.getChildAt(0), R.id.tvmsg));
        assertEquals("2026-12-01 10:00:00", text(list.getChildAt(0), R.id.tvdate));
        assertEquals(View.GONE, screen.findViewById(R.id.tvdata).getVisibility());

        screen.findViewById(R.id.imgback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noNoticesShowTheEmptyImageAndTheServersMessage() throws InterruptedException {
        // add replaces the data file's notices, and the Backend answers an empty array with status
        // false and the message checked below.
        backend.data.add("notices", new JsonArray());
        Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
        assertEquals("No notices yet", snackbar(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvdata).getVisibility());
    }
}
