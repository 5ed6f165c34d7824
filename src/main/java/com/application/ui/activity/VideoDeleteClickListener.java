/*
 * Delete action that VideoSetupCallback wires to the row at the first visible position when a view
 * is bound. It deletes the local file at the item's remote URL path when one exists, then hides
 * delete and shows download through the activity held by the callback. Both branches leave the
 * not-downloaded button state. After a scroll, VideoScrollListener installs its own delete
 * listener on the same button, replacing this one.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Logger;

public class VideoDeleteClickListener implements View.OnClickListener {

    public final VideoSetupCallback callback;
    public final ArrayList videoList;
    public final int position;

    public VideoDeleteClickListener(VideoSetupCallback callback, ArrayList videoList, int position) {
        this.callback = callback;
        this.videoList = videoList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An empty list skips the click; the stored position must still be within the list.
        if (videoList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView video onclick : " + ((FileInfo) videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) videoList.get(position);

            // Delete the downloaded video, if any, and toggle the buttons.
            if (AppUtils2.fileExists(singlePost.getRemoteURLPath())) {
                try {
                    File file = new File(singlePost.getRemoteURLPath());
                    AppUtils2.deleteFileOrDirectory(file);
                    // A throw from deleteFileOrDirectory jumps to the catch, so the buttons change
                    // only after the delete returns.
                    VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(callback.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(callback.activity));
                } catch (Exception e) {
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                }
            } else {
                // When no file exists, this hides delete and shows download, the same state a
                // completed delete sets.
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(callback.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(callback.activity));
            }
        }
    }
}
