/*
 * Handles a click on the detail screen's delete button for one image row. It reads the FileInfo at
 * a fixed position in the shared list and removes the local copy at its remote URL path when one
 * exists. It then hides the delete button and shows the download button through the activity's
 * static helpers. The activity comes from the ImageSetupListener, so that listener must hold its
 * activity before any click. Both branches end with the same button state, so the screen reads as
 * not downloaded afterwards.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Logger;

public class ImageDeleteClickListener implements View.OnClickListener {

    public final ImageSetupListener setupListener;
    /**
     * Raw list whose elements are cast to FileInfo; the position is fixed when the listener is
     * built and must still be inside the list when the click arrives.
     */
    public final ArrayList videoList;
    public final int position;

    public ImageDeleteClickListener(ImageSetupListener setupListener, ArrayList videoList, int position) {
        this.setupListener = setupListener;
        this.videoList = videoList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An empty list makes the click do nothing, but a non-empty list still needs position
        // below its size, or get throws.
        if (videoList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) videoList.get(position);
            // Delete the downloaded image, if any, and toggle the buttons.
            if (AppUtils2.fileExists(singlePost.getRemoteURLPath())) {
                try {
                    File file = new File(singlePost.getRemoteURLPath());
                    AppUtils2.deleteFileOrDirectory(file);
                    // The buttons switch only after deleteFileOrDirectory returns; if it throws,
                    // the catch logs the error and both buttons keep their state.
                    VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(setupListener.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(setupListener.activity));
                } catch (Exception e) {
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                }
            } else {
                // With nothing on disk, this hides delete and shows download, the same state a
                // delete leaves.
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(setupListener.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(setupListener.activity));
            }
        }
    }
}
