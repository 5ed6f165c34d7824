/*
 * Handles a click on the delete button for one image item chosen when the listener was built. If a
 * file exists at the item's local path, it deletes that file and then swaps the buttons: delete is
 * hidden and download is shown. If no file exists, the same swap happens without a delete. An
 * empty list makes the click do nothing, and a delete that throws is logged and leaves the buttons
 * as they were.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Logger;

class DeleteClickListener implements View.OnClickListener {
    private final SetupViewListener outer;
    private final ArrayList<FileInfo> images;
    /**
     * Index into images, fixed when the listener is created and never re-read, so it keeps naming
     * the item that was bound at that time.
     */
    private final int position;

    public DeleteClickListener(SetupViewListener outer, ArrayList<FileInfo> images, int position) {
        this.outer = outer;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only an empty list is guarded here; a non-empty list still needs position to be a valid
        // index, or get throws.
        if (images.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) images.get(position)).getRemoteURL());
            FileInfo fileInfo = (FileInfo) images.get(position);
            if (AppUtils2.fileExists(fileInfo.getRemoteURLPath())) {
                try {
                    AppUtils2.deleteFileOrDirectory(new File(fileInfo.getRemoteURLPath()));
                    // After a successful delete, View.GONE goes to the delete button and
                    // View.VISIBLE to the download button, through the activity's static helpers.
                    VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(this.outer.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(this.outer.activity));
                    return;
                } catch (Exception e) {
                    // A failed delete is logged, and the return skips the button swap below, so
                    // both buttons keep their current state.
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                    return;
                }
            }
            // With no local file present, the delete button is hidden and download is shown.
            VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(this.outer.activity));
            VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(this.outer.activity));
        }
    }
}
