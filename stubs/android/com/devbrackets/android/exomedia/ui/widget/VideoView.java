/*
 * Stand-in for ExoMedia's VideoView (served by no registry here): hands the work to the
 * platform's android.widget.VideoView, which already fits the video centred in the view.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        // FIT_CENTER, the only type, is the platform view's own way
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    /** Plays again from the start. */
    public void restart() {
        seekTo(0);
        start();
    }

    /** Rewinds to the start; the source stays. */
    public void reset() {
        // ExoMedia's reset stops playback and clears the video source, which must then be set
        // again; this stub only seeks to 0, neither pausing nor dropping the source.
        seekTo(0);
    }
}
