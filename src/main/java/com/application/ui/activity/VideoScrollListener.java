/*
 * Re-targets the detail screen's controls whenever the video list stops scrolling. It takes the
 * first visible position and refreshes the navigation, download buttons and share visibility for
 * that item. It then installs fresh download, delete and share listeners. Those listeners read
 * videoList, callback and the two ImageViews back from this object. Each VideoSetupCallback
 * creates one per bind and removes the one it added before.
 */
package com.application.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.Logger;

public class VideoScrollListener extends RecyclerView.OnScrollListener {

    public final VideoSetupCallback callback;
    public final ArrayList videoList;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public VideoScrollListener(VideoSetupCallback callback, ArrayList videoList, ImageView primaryImage, ImageView secondaryImage) {
        this.callback = callback;
        this.videoList = videoList;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging and settling states are ignored; the work is done only once the list is idle.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            final int index = VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(callback.activity, VideoLibraryFullDetailActivity.getVideoList(callback.activity));

            // The list is indexed only when it holds a row at the visible position.
            if (index >= 0 && index < videoList.size()) {
                // All three refreshes use the FileInfo at the first visible position, looked up
                // again for each call.
                VideoLibraryFullDetailActivity.callUpdateVideoNavigation(callback.activity, (FileInfo) videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(callback.activity, VideoLibraryFullDetailActivity.getVideoList(callback.activity))));
                VideoLibraryFullDetailActivity.callUpdateDownloadButtons(callback.activity, (FileInfo) videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(callback.activity, VideoLibraryFullDetailActivity.getVideoList(callback.activity))));
                VideoLibraryFullDetailActivity.callUpdateShareVisibility(callback.activity, (FileInfo) videoList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(callback.activity, VideoLibraryFullDetailActivity.getVideoList(callback.activity))));
            }

            // The index is logged even when it was out of range and the refreshes above were
            // skipped.
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView current video position : " + index);

            // Initialize listeners for buttons and share icons
            VideoLibraryFullDetailActivity.getDownloadButton(callback.activity).setOnClickListener(null);
            // Listeners are installed even when the index is out of range; the download and delete
            // listeners then guard only on a non-empty list.
            VideoLibraryFullDetailActivity.getDownloadButton(callback.activity).setOnClickListener(new ScrollPlayClickListener(VideoScrollListener.this, index));

            VideoLibraryFullDetailActivity.getDeleteButton(callback.activity).setOnClickListener(null);
            VideoLibraryFullDetailActivity.getDeleteButton(callback.activity).setOnClickListener(new ScrollDeleteClickListener(VideoScrollListener.this,index));

            VideoLibraryFullDetailActivity.getShareIcon(callback.activity).setOnClickListener(null);
            // The share listener gets no index; it reads the visible position itself when clicked.
            VideoLibraryFullDetailActivity.getShareIcon(callback.activity).setOnClickListener(new ScrollShareClickListener(VideoScrollListener.this));
        }
    }
}
