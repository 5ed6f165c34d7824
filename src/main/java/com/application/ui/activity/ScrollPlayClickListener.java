/*
 * Download action for the row visible after a scroll stops. It shows delete, hides download and
 * asks the activity to download the FileInfo at the stored index into its remote URL path, passing
 * the scroll listener's two ImageViews. Unlike the other play listeners, it does not check for an
 * existing file first, so each click calls downloadFile.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import unnamed.Logger;

public class ScrollPlayClickListener implements View.OnClickListener {

    public final VideoScrollListener scrollListener;
    public final int position;

    public ScrollPlayClickListener(VideoScrollListener scrollListener, int position) {
        this.scrollListener = scrollListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With an empty list the buttons stay untouched and no download starts.
        if (scrollListener.videoList.size() > 0) {
            VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.callback.activity));
            VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.callback.activity));
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick video: " + ((FileInfo) scrollListener.videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) scrollListener.videoList.get(position);
            scrollListener.callback.activity.downloadFile(singlePost, ((FileInfo) scrollListener.videoList.get(position)).getRemoteURLPath(), 1, scrollListener.primaryImage, scrollListener.secondaryImage, false, true);
        }
    }
}
