/*
 * The start command's runner, not a test: it starts the backend's stand-in, stores user 1 of the
 * data file as logged in (as the login screen would), launches Home under Robolectric, lets the
 * server's answers arrive, prints what the screen shows and writes a picture of it to
 * target/home.png. Run it with the README's start command.
 */
package com.solvibex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvibex.Home;
import com.solvibex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    public void start() throws IOException, InterruptedException {
        Backend backend = new Backend("stubs/server/data.json", 0);
        System.setProperty("solvibex.api", backend.url());
        RuntimeEnvironment.getApplication().getSharedPreferences("MahiStarSharePrefs", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView games = home.findViewById(R.id.rvfundhistory);
        // The answers arrive on the main looper; the banner's image a little later.
        for (int wait = 0; wait < 1000 && (games.getAdapter() == null || wait < 100); wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        System.out.println("Wallet: " + ((TextView) home.findViewById(R.id.tvwallet)).getText());
        for (int row = 0; row < games.getChildCount(); row++) {
            View game = games.getChildAt(row);
            System.out.println("Game: " + text(game, R.id.tvname) + " | " + text(game, R.id.tvtime)
                    + " | " + text(game, R.id.tvresult) + " | " + text(game, R.id.tvmsg));
        }

        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
