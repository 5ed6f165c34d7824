/*
 * Shares one item, fixed when the listener was built. If the item is already downloaded, it copies
 * the file to a destination built from the remote file name and shares the copy, recording a File
 * Shared action when the singleton exists. Otherwise it downloads straight to that destination.
 * Any exception is logged and goes no further.
 */
package com.application.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Logger;

class ShareClickListener implements View.OnClickListener {
    private final SetupViewListener outer;
    private final ArrayList<FileInfo> images;
    private final int position;
    private final ImageView firstView;
    private final ImageView secondView;

    public ShareClickListener(SetupViewListener outer, ArrayList<FileInfo> images, int position, ImageView firstView, ImageView secondView) {
        this.outer = outer;
        this.images = images;
        this.position = position;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View v) {
        try {
            FileInfo fileInfo = (FileInfo) images.get(this.position);
            // A null or empty local path makes the click do nothing.
            if (!TextUtils.isEmpty(fileInfo.getRemoteURLPath())) {
                // The destination path comes from the file name in the remote URL; a null result
                // ends the click before any copy or download.
                String destinationFilename = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(fileInfo.getRemoteURL()));
                if (destinationFilename == null) {
                    return;
                }
                // A downloaded file is copied to the destination, and sharing happens only when
                // the copy succeeds.
                if (this.outer.activity.isFileDownloaded(fileInfo.getRemoteURLPath())) {
                    if (AppUtils2.copyFile(new File(fileInfo.getRemoteURLPath()), new File(destinationFilename))) {
                        // shareFile gets 4 here, where the image share handlers pass 0; the same 4
                        // is given to downloadFile below.
                        this.outer.activity.shareFile(destinationFilename, 4);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("File Shared", null, null, this.outer.activity.titleText, fileInfo.getName(), fileInfo.getFileID(), fileInfo.getType(), null, null, null, null, null, null, AppUtils2.getModuleName(VideoLibraryFullDetailActivity.getModuleId(this.outer.activity)), null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Unlike the image share handlers, this path starts the download without swapping
                // the download and delete buttons first.
                this.outer.activity.downloadFile(fileInfo, destinationFilename, 4, this.firstView, this.secondView, true, false);
            }
        } catch (Exception e) {
            // Exceptions such as an out-of-range position are logged and do not propagate from the
            // click.
            Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
        }
    }
}
