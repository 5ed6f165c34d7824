package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.Logger;
import unnamed.PlayerBaseActivity;
import unnamed.VideoPlayer;

/**
 * Plain stand-in (the YouTube player library is not served) for the YouTube player's view: it
 * hands out the player (VideoPlayer, the app's name for it) to the screen that asked, as the
 * library does once the player has started. The YouTube service is not here, so that player
 * plays nothing (see VideoPlayer.loadVideo).
 */
public class YouTubePlayerView extends FrameLayout implements VideoPlayer.Provider {

    public static final String TAG = "YouTubePlayerView";

    public VideoPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // developerKey is the screen's API key, which the stand-in has no service to send to.
    public void initialize(String developerKey, PlayerBaseActivity listener) {
        try {
            if (player == null) {
                player = new VideoPlayer(getContext());
            }
            // Answers at once and always as not restored; the YouTube library answers later, after
            // binding to its service.
            listener.onPlayerInitialized(this, player, false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
