package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.Logger;
import unnamed.VideoPlayer;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's PlayerControlView: the
 * controls over the video, here a DefaultTimeBar along the bottom that follows the player's
 * position twice a second while shown and seeks the player when the user drags it. Showing or
 * hiding tells the VisibilityListener.
 */
public class PlayerControlView extends FrameLayout {

    public static final String TAG = "PlayerControlView";
    public static final long UPDATE_MS = 500;

    public final DefaultTimeBar timeBar;
    public VideoPlayer player;
    public VisibilityListener visibilityListener;

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null && getVisibility() == VISIBLE) {
                    long duration = player.getDuration();
                    timeBar.setMax((int) Math.max(duration, 0));
                    timeBar.setProgress((int) player.getCurrentPosition());
                    postDelayed(this, UPDATE_MS);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeBar = new DefaultTimeBar(context);
        addView(timeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        timeBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(player.getCurrentWindowIndex(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            }
        });
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
        removeCallbacks(updateProgress);
        post(updateProgress);
    }

    public void show() {
        // Stays shown until hide() is called; ExoPlayer's control view hides itself after its show
        // timeout, five seconds by default.
        setControlsVisibility(View.VISIBLE);
        removeCallbacks(updateProgress);
        post(updateProgress);
    }

    public void hide() {
        setControlsVisibility(View.GONE);
        removeCallbacks(updateProgress);
    }

    public void setControlsVisibility(int visibility) {
        setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }
}
