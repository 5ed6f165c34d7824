package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import unnamed.Logger;
import unnamed.VideoPlayer;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's PlayerView: a surface that
 * shows the player's picture and the player controls (PlayerControlView) over it.
 */
public class PlayerView extends FrameLayout {

    public static final String TAG = "PlayerView";

    public final SurfaceView surfaceView;
    public final PlayerControlView controller;
    public VideoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps do not toggle these controls here, unlike ExoPlayer's PlayerView, which shows or
        // hides its controller on touch, so only showController and hideController change them.
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The picture goes to the player once the surface exists, and stops when it goes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setPlayer(VideoPlayer player) {
        try {
            this.player = player;
            controller.setPlayer(player);
            if (player != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.visibilityListener = listener;
    }

    public void showController() {
        controller.show();
    }

    public void hideController() {
        controller.hide();
    }
}
