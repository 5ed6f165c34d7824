/*
 * Adapter setup hook for the video detail screen, run each time MediaAdapter binds a row. It
 * refreshes the download buttons, share visibility and navigation for the first visible item and
 * points the download, delete and share controls at that item. It also swaps in a new
 * VideoScrollListener, so those controls are re-targeted after later scrolls. Every listener it
 * creates reaches the screen through its public activity field.
 */
package com.application.ui.activity;

import android.widget.ImageView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.MediaAdapter;

public class VideoSetupCallback implements MediaAdapter.SetupListener {

    /**
     * Activity whose static helpers and views are used by every listener this callback creates.
     */
    public final VideoLibraryFullDetailActivity activity;

    /**
     * Last scroll listener added by onSetupView; null until the first bind.
     */
    private VideoScrollListener scrollListener;

    public VideoSetupCallback(VideoLibraryFullDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupView(MediaAdapter.ViewHolder holder, ArrayList<FileInfo> videoList, int position, ImageView menu_icon, ImageView share) {
        Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView: video "+videoList.size()+ " pos " +position);

        if (videoList.size() > 0) {
            // Each lookup here uses the first visible position, not the position argument, which
            // this method uses only in the log above.
            VideoLibraryFullDetailActivity.callUpdateDownloadButtons(activity, videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity))));
            VideoLibraryFullDetailActivity.callUpdateShareVisibility(activity, videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity))));
        }

        VideoLibraryFullDetailActivity.callUpdateVideoNavigation(activity, videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity))));

        // Initialize listeners for buttons and share icons
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(null);
        // Each bind replaces the previous click target; the buttons act on the first visible row,
        // the one the navigation shows, not on the row bound last.
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(new VideoPlayClickListener(this, videoList, VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity)), menu_icon, share));

        // The delete listener is set with no null reset beforehand, unlike download;
        // setOnClickListener replaces the earlier listener either way.
        VideoLibraryFullDetailActivity.getDeleteButton(activity).setOnClickListener(new VideoDeleteClickListener(this, videoList, VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity))));

        VideoLibraryFullDetailActivity.getShareIcon(activity).setOnClickListener(new VideoShareClickListener(this, videoList, VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getVideoList(activity)), menu_icon, share));

        // The scroll listener added by the previous bind is removed before a new one is added.
        if (scrollListener != null) {
            VideoLibraryFullDetailActivity.getVideoList(activity).removeOnScrollListener(scrollListener);
        }
        // The new listener captures the current list and the bound row's icons, so download and
        // share after a scroll act on these views.
        scrollListener = new VideoScrollListener(this, videoList, menu_icon, share);
        VideoLibraryFullDetailActivity.getVideoList(activity).addOnScrollListener(scrollListener);
    }

}
