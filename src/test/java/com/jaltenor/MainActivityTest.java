/*
 * Drives MainActivity on Robolectric against the replacement server. The tests cover the starting
 * list, paging up to total_rec, categories in their sorted order, search, server error alerts, and
 * the route to NoInternetActivity when offline or when the server cannot be reached. start builds
 * the activity through its full lifecycle. search types text and fires the keyboard's search
 * action.
 */
package com.jaltenor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void search(MainActivity activity, String text) {
        TextView search = activity.findViewById(R.id.search);
        search.setText(text);
        // Invokes the listener that MainActivity set, with the search action id.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the fragment transaction that the search scheduled.
        idle();
    }

    @Test
    public void startsOnLatestVideosWithSearchShown() throws Exception {
        MainActivity activity = start();
        assertEquals(Arrays.asList("Birthday Prank", "Love Song Cover", "Lights Night"),
                titles(activity.findViewById(R.id.videoList), 3, R.id.vid_title));
        assertEquals("Latest Videos", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTotalRec() throws Exception {
        RecyclerView list = start().findViewById(R.id.videoList);
        // The first page shows 3 rows. Scrolling to the last shown row leaves the list unable to
        // scroll down, which loads page 2 for 6 rows, and again page 3 for 8.
        for (int shown : new int[]{3, 6, 8}) {
            waitFor(() -> list.getAdapter().getItemCount() == shown);
            list.scrollToPosition(shown - 1);
        }
        // 8 is total_rec: a fourth page would be answered with an error
        Thread.sleep(200);
        // The pause and looper run give any extra request time to answer. With no further rows and
        // no alert, no fourth page was asked for.
        idle();
        assertEquals(8, list.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void categoriesInAdapterOrderOpenTheirVideos() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        idle();
        RecyclerView categories = activity.findViewById(R.id.categoryList);
        // artist_order "1", "2", "9", "10" sorted as numbers
        assertEquals(Arrays.asList("Festival", "Sad", "Love", "Funny"), titles(categories, 4, R.id.category));
        // The categories screen hides the search field.
        assertEquals(View.GONE, activity.findViewById(R.id.search).getVisibility());

        // The fourth row has to be laid out before it can be clicked.
        waitFor(() -> categories.findViewHolderForAdapterPosition(3) != null);
        categories.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        // The title and the two videos come from the Funny category.
        assertEquals("Funny Videos", activity.getTitle().toString());
        assertEquals(Arrays.asList("Birthday Prank", "Party Cat"),
                titles(activity.findViewById(R.id.videoList), 2, R.id.vid_title));
    }

    @Test
    public void searchShowsMatchesAndAnEmptyFieldSendsNothing() throws Exception {
        MainActivity activity = start();
        // Kept so the test can show that a blank search leaves the same fragment in place.
        Object latest = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Trims to an empty string, so nothing is sent.
        search(activity, "  ");
        assertSame(latest, activity.getSupportFragmentManager().findFragmentById(R.id.container));

        // The title keeps the text exactly as typed, and the server still returns both matching
        // videos.
        search(activity, "ROMANTIC");
        assertEquals("ROMANTIC", activity.getTitle().toString());
        assertEquals(Arrays.asList("Sunset Walk", "Love Song Cover"),
                titles(activity.findViewById(R.id.videoList), 2, R.id.vid_title));
    }

    @Test
    public void serverErrorShowsItsMessageInAnAlert() throws Exception {
        // The server answers this search with an error, which reaches the onError path of
        // HomeFragment.
        search(start(), "no such video");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("No videos found", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void offlineOrUnreachableServerShowsNoInternetAndRetryGoesBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second half.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity offline = start();
        // With no network the main screen finishes at once and starts NoInternetActivity.
        assertTrue(offline.isFinishing());
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
        // The retry screen is built from the intent that MainActivity started.
        NoInternetActivity noInternet = Robolectric.buildActivity(NoInternetActivity.class, next).setup().get();
        noInternet.findViewById(R.id.retry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(noInternet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noInternet.isFinishing());

        // Online again, but nothing answers at the server's address
        shadowOf(manager).setActiveNetworkInfo(online);
        // A port is opened and closed again so that nothing listens on it. Pointing the proxy
        // there makes every request fail to connect. The server started in startServer keeps
        // running and is still stopped afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MainActivity unreachable = start();
        // Here the failure arrives only after the connection attempt, so the test waits instead of
        // checking at once.
        waitFor(unreachable::isFinishing);
        assertEquals(NoInternetActivity.class.getName(),
                shadowOf(unreachable).getNextStartedActivity().getComponent().getClassName());
    }
}
