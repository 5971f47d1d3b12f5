/*
 * Exercises VideoDownloadActivity: the header and related list, a download that is stored only
 * once and then appears under downloads, a download that fails without leaving anything behind,
 * and play choosing a stored file over the URL. openNewestVideo reaches the screen as a user
 * would, by tapping the first home row and building the activity from the intent that tap started.
 */
package com.jaltenor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.activeandroid.query.Select;
import com.jaltenor.adapter.VideoPlayerActivity;
import com.jaltenor.helpers.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoScreenTest extends ServerTest {

    /** Taps the newest video on the home list and opens the screen that the tap starts. */
    private VideoDownloadActivity openNewestVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.videoList);
        // The row must be laid out before it can be clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(VideoDownloadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheVideoAndItsRelatedVideos() throws Exception {
        VideoDownloadActivity screen = openNewestVideo();
        assertEquals("Birthday Prank", ((TextView) screen.findViewById(R.id.vid_title)).getText().toString());
        RecyclerView related = screen.findViewById(R.id.relatedList);
        // Videos sharing the tag "celebration", the video itself left out
        assertEquals(Arrays.asList("Party Cat", "Lights Night"), titles(related, 2, R.id.vid_title));

        waitFor(() -> related.findViewHolderForAdapterPosition(0) != null);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a related row starts another screen, with that video's Helper under "data".
        Helper next = (Helper) shadowOf(screen).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("Party Cat", next.name);
    }

    @Test
    public void downloadStoresTheVideoOnceAndTheDownloadsListShowsIt() throws Exception {
        VideoDownloadActivity screen = openNewestVideo();
        screen.findViewById(R.id.download).performClick();
        // The toast is posted only after the background download finished and the row was saved.
        waitFor(() -> "Video downloaded".equals(ShadowToast.getTextOfLatestToast()));
        List<Helper> stored = new Select().from(Helper.class).execute();
        assertEquals(1, stored.size());
        // The newest video has id "8", so its file is 8.mp4.
        assertEquals("8", stored.get(0).id);
        assertTrue(stored.get(0).filePath.startsWith(screen.getFilesDir().getPath()));
        // The stored file matches, byte for byte, the media file that the server sends.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/funny.mp4")),
                Files.readAllBytes(Paths.get(stored.get(0).filePath)));

        // The second tap hits the stored-row check synchronously, so its toast needs no waiting.
        screen.findViewById(R.id.download).performClick();
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Select().from(Helper.class).execute().size());

        // A new main screen is needed because the downloads list reads the table only when it is
        // created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_downloads);
        idle();
        assertEquals(Collections.singletonList("Birthday Prank"),
                titles((RecyclerView) main.findViewById(R.id.videoList), 1, R.id.vid_title));
    }

    @Test
    public void aFailedDownloadSaysWhyAndStoresNothing() throws Exception {
        // Built by hand with a media URL that the server does not have, so the download gets a
        // 404.
        Helper helper = new Helper();
        helper.id = "99";
        helper.name = "Missing";
        helper.v_url = "http://videoapi.example/videostatus/media/missing.mp4";
        VideoDownloadActivity screen = Robolectric.buildActivity(VideoDownloadActivity.class,
                new Intent().putExtra("data", helper)).setup().get();
        screen.findViewById(R.id.download).performClick();
        waitFor(() -> "Download failed: Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // The failed download saves no row.
        assertEquals(0, new Select().from(Helper.class).execute().size());
    }

    @Test
    public void playTakesTheStoredFileElseTheUrl() throws Exception {
        VideoDownloadActivity screen = openNewestVideo();
        screen.findViewById(R.id.play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // With no stored file, the player streams from the video's URL.
        assertEquals("http://videoapi.example/videostatus/media/funny.mp4", video.getVideoURIString());
        // Calling onPrepared stands for the media becoming ready, after which the player starts
        // it.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        Helper helper = (Helper) play.getSerializableExtra("data");
        // Once a row is saved with filePath set, a player rebuilt from the same intent uses that
        // path instead. Only the path is compared, so the file does not need to exist.
        helper.filePath = screen.getFilesDir() + "/8.mp4";
        helper.save();
        player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(helper.filePath, video.getVideoPath());
    }
}
