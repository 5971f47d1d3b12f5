/*
 * Plays one video full screen with the display kept on, looping it when it ends. The video arrives
 * as a Helper in the "data" intent extra. If a stored row has the same id, a downloaded copy
 * exists and its local file is played; otherwise the video's URL is streamed. Playback starts once
 * the player reports it is prepared and stops when the activity is destroyed.
 */
package com.jaltenor.adapter;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.activeandroid.query.Select;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.jaltenor.R;
import com.jaltenor.helpers.Helper;

public class VideoPlayerActivity extends AppCompatActivity implements OnPreparedListener {

    private  Activity activity;
    private Helper helper;
    private VideoView videoView;
    private SeekBar volume_bar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        // Makes the hardware volume keys change media volume, not ringer volume, while this screen
        // is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        videoView = (VideoView) findViewById(R.id.video_view);
        volume_bar = (SeekBar) findViewById(R.id.seekBar2);
        // The activity needs this extra; without it helper is null and the next line throws.
        helper = (Helper) getIntent().getSerializableExtra("data");
        Uri uri = Uri.parse(helper.v_url);
        // Play the downloaded copy if one exists, otherwise stream
        Helper downloaded = new Select()
                .from(Helper.class)
                .where("VID=?", helper.id)
                .executeSingle();

        // The query matches the stored VID column against the video's id, and executeSingle
        // returns null when no row matches.
        if(downloaded !=null)
            videoView.setVideoPath(downloaded.filePath);
        else
            videoView.setVideoURI(uri);
        videoView.setScaleType(ScaleType.FIT_CENTER);
        videoView.setOnPreparedListener(this);
        // Restarting on completion makes the video loop.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.restart();
            }
        });

    }

    @Override
    public void onPrepared() {
        // Playback starts here rather than in onCreate, so start runs only once the source is
        // loaded.
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
