/*
 * Waits until the home list has rows, then runs the main looper for about a second so thumbnails
 * can load. It draws the window's decor view into a bitmap, saves that as a PNG, and prints the
 * title followed by each row's title.
 */
package com.jaltenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not part of the test run (mvn test -Dtest=AppStart): the host's part of starting the
 * app. It runs VideoApplication and MainActivity on Robolectric against the replacement server,
 * prints the title and the videos on screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videoList);
        // Blocks until the first page of videos has reached the adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Time for the thumbnails to arrive
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size from layout, or createBitmap throws.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getTitle());
        // titles binds a fresh holder for every row, so rows that are off screen are printed too.
        for (String title : titles(list, list.getAdapter().getItemCount(), R.id.vid_title))
            System.out.println("  " + title);
    }
}
