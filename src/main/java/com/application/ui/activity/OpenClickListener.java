/*
 * Handles a download-button click for one image item fixed when the listener was built. If no file
 * exists at the item's local path, it hides download, shows delete and asks the activity to
 * download the file. Otherwise it makes the same button swap and shows a "File Downloaded!" toast.
 * An empty list makes the click do nothing.
 */
package com.application.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

class OpenClickListener implements View.OnClickListener {
    private final SetupViewListener outer;
    /**
     * List and index fixed at construction; position must be a valid index when the list is
     * non-empty.
     */
    private final ArrayList<FileInfo> images;
    private final int position;
    /**
     * Icon views handed to the activity's download helper.
     */
    private final ImageView firstView;
    private final ImageView secondView;

    public OpenClickListener(SetupViewListener outer, ArrayList<FileInfo> images, int position, ImageView firstView, ImageView secondView) {
        this.outer = outer;
        this.images = images;
        this.position = position;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View v) {
        // Only an empty list is guarded; the click is ignored in that case.
        if (images.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) images.get(position)).getRemoteURL());
            FileInfo fileInfo = (FileInfo) images.get(position);
            if (!AppUtils2.fileExists(fileInfo.getRemoteURLPath())) {
                // Download is hidden and delete is shown before the download starts.
                VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(this.outer.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(this.outer.activity));
                // The download goes through callDownloadFileIfMissing with the item and both
                // icons, not through downloadFile with an explicit destination.
                VideoLibraryFullDetailActivity.callDownloadFileIfMissing(this.outer.activity, fileInfo, firstView, secondView);
                return;
            }
            // With the file already present, the buttons are swapped the same way and a toast
            // reports it; nothing is opened.
            VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(this.outer.activity));
            VideoLibraryFullDetailActivity.callSetButtonState(this.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(this.outer.activity));
            AppUtils.showToast(this.outer.activity, "File Downloaded!");
        }
    }
}
