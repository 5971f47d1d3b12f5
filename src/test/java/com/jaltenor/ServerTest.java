/*
 * Base for the Robolectric tests. Before each test it starts a VideoServer over stubs/server on a
 * free port and sets it as the JVM's HTTP proxy, so the app's plain-http requests reach it. The
 * server is stopped after each test. idle, waitFor and titles run Robolectric's main looper, which
 * the tests drive by hand, so that posted callbacks and fragment commits actually happen.
 */
package com.jaltenor;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoserver.VideoServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement server, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected VideoServer server;

    @Before
    public void startServer() throws IOException {
        // A fresh server for each test keeps view counts, likes and tokens from carrying over
        // between tests.
        server = new VideoServer(new File("stubs/server"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) lets the system pick a port and returns it. The default ProxySelector reads
        // these two properties for http URLs.
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void idle() {
        // Runs the tasks that are due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms gives the ten-second limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // If the condition still fails after the last round, the assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** The titles that a list's adapter shows, once it holds the given number of rows. */
    @SuppressWarnings("unchecked")
    public static List<String> titles(RecyclerView list, int rows, int titleId) throws InterruptedException {
        // Waits for the exact row count, so a list that is still short or already longer times
        // out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            // A new holder of view type 0 is made and bound for each row, so rows not yet laid out
            // are read as well. Every row is assumed to use view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(titleId)).getText().toString());
        }
        return titles;
    }
}
