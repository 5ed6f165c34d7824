/*
 * Plays the video a stored broadcast links to, with its title and text above the player. onCreate
 * finds the broadcast with UniversalDetailActivity.findUniversal, fills the texts, works out the
 * video id, initializes the player view and marks the broadcast read; the player then calls
 * onPlayerInitialized, which loads the video.
 */
package com.application.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.Universal;
import com.google.android.youtube.player.YouTubePlayerView;

import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.PlayerBaseActivity;
import unnamed.VideoPlayer;

/**
 * A YouTube live stream from the feed or a notification (type 9): the broadcast's title and text
 * over the YouTube player, which plays the video of the broadcast's link (beside
 * YouTubeLiveFullScreenActivity).
 */
public class YouTubeLiveStreamActivity extends PlayerBaseActivity {

    public static final String TAG = YouTubeLiveStreamActivity.class.getSimpleName();
    public Universal universal;
    public YouTubePlayerView playerView;
    public String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_youtube_live_stream);
            // This screen extends PlayerBaseActivity, not UniversalDetailActivity, so it uses the
            // static lookup and markRead from there.
            universal = UniversalDetailActivity.findUniversal(this);
            if (universal == null) {
                AppUtils.showToast(this, "No content found");
                finish();
                return;
            }
            ((AppCompatTextView) findViewById(R.id.youtube_title_text)).setText(universal.getTitle());
            ((AppCompatTextView) findViewById(R.id.youtube_description_text)).setText(universal.getDescription());
            // The id is worked out before initialize, so it is ready when the player calls back.
            videoId = videoIdOf(universal.getLink());
            playerView = findViewById(R.id.youtube_player_view);
            // The key is the one YouTubeLiveFullScreenActivity gives the player
            playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
            UniversalDetailActivity.markRead(this, universal);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public VideoPlayer.Provider getPlayerProvider() {
        return playerView;
    }

    @Override
    public void onPlayerInitialized(VideoPlayer.Provider provider, VideoPlayer player, boolean wasRestored) {
        try {
            // A restored player keeps its own video and position, so the video is loaded only on a
            // fresh start, and only when an id was found.
            if (!wasRestored && !TextUtils.isEmpty(videoId)) {
                player.loadVideo(videoId);
                player.setPlayerStyle(VideoPlayer.Style.DEFAULT);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The video id of a YouTube link: "v" of a watch link, the last path part of a youtu.be,
     * live or embed link; a bare id stays as it is.
     */
    public static String videoIdOf(String link) {
        try {
            // Text with no slash, such as abc123, is taken as a bare id; null and empty links are
            // returned unchanged.
            if (TextUtils.isEmpty(link) || !link.contains("/")) {
                return link;
            }
            Uri uri = Uri.parse(link);
            // A watch link whose query has v=abc123 gives abc123; without v, a link whose path
            // ends in /live/abc123 gives its last path part, abc123.
            if (!TextUtils.isEmpty(uri.getQueryParameter("v"))) {
                return uri.getQueryParameter("v");
            }
            return uri.getLastPathSegment();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return link;
    }
}
