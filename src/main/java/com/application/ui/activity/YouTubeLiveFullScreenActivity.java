package com.application.ui.activity;

import android.os.Bundle;

import com.application.R;
import com.google.android.youtube.player.YouTubePlayerView;

import unnamed.Logger;
import unnamed.PlayerBaseActivity;
import unnamed.VideoPlayer;

/**
 * Full-screen player that loads a fixed video id once the player has initialized.
 */
public class YouTubeLiveFullScreenActivity extends PlayerBaseActivity {


    public static final String TAG = YouTubeLiveFullScreenActivity.class.getSimpleName();

    /**
     * {@link YouTubePlayerView} element encapsulating the player.
     */
    public YouTubePlayerView playerView;

    @Override
    public void onPlayerInitialized(VideoPlayer.Provider provider, VideoPlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so a video is loaded only on first
        // initialization.
        if (!wasRestored) {
            // placeholder video id
            player.loadVideo("mYouTubeId");
            // use the default player style
            player.setPlayerStyle(VideoPlayer.Style.DEFAULT);
        }
    }

    @Override
    public VideoPlayer.Provider getPlayerProvider() {
        // Returns the same view that initPlayer looks up, so both refer to one player.
        return (YouTubePlayerView) findViewById(R.id.youtube_live_player);
    }


    /**
     * Reads the "id" extra from the launching intent; the value is not used.
     */
    public final void readIdExtra() {
        try {
            // The returned value is discarded; only an exception from reading the intent is
            // logged.
            getIntent().getStringExtra("id");
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    /**
     * Method handling player initialization & setup.
     */
    public final void initPlayer() {
        // find the playerView inside the layout
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_live_player);

        // register this activity to be notified when the player initializes
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live_full_screen);

        // The extra is read before the player starts, though nothing depends on it.
        readIdExtra();

        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
