/*
 * Delete action for the video shown after a scroll settles. VideoScrollListener builds one with
 * the first visible index and owns both the list and the VideoSetupCallback whose activity is
 * used. It deletes the file at the item's remote URL path when present, then hides delete and
 * shows download. With no file it sets that same state. Because the index is taken when scrolling
 * stops, the listener acts on the row visible at that moment.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.Logger;

public class ScrollDeleteClickListener implements View.OnClickListener {

    /**
     * Owner read at click time for videoList and callback, so changes to that list's contents
     * after construction are seen here.
     */
    public final VideoScrollListener scrollListener;
    public final int position;

    public ScrollDeleteClickListener(VideoScrollListener scrollListener, int position) {
        this.scrollListener = scrollListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An empty list skips everything; position must be below the size, or get throws.
        if (scrollListener.videoList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick video: " + ((FileInfo) scrollListener.videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) scrollListener.videoList.get(position);

            // Delete the downloaded video, if any, and toggle the buttons.
            if (AppUtils2.fileExists(singlePost.getRemoteURLPath())) {
                try {
                    File file = new File(singlePost.getRemoteURLPath());
                    AppUtils2.deleteFileOrDirectory(file);
                    // Reached only when the deletion returns without throwing; a failure is logged
                    // by the catch and leaves the buttons as they were.
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.callback.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.callback.activity));
                } catch (Exception e) {
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                }
            } else {
                // When nothing is on disk, the buttons are set to the not-downloaded state, with
                // download shown and delete hidden.
                VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.callback.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.callback.activity));
            }
        }
    }
}
