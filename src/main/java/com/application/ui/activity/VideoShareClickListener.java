/*
 * Share action that VideoSetupCallback wires to a fixed position. For an item with a non-empty
 * remote URL path, it builds a copy path with getLocalFilePath. A downloaded file is copied there
 * and passed to shareFile, and a "File Shared" action is recorded. A missing file makes it switch
 * the buttons and download straight to the copy path. Any exception is logged and the click ends
 * quietly.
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

public class VideoShareClickListener implements View.OnClickListener {

    public final VideoSetupCallback callback;
    public final ArrayList videoList;
    public final int position;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public VideoShareClickListener(VideoSetupCallback callback, ArrayList videoList, int position, ImageView primaryImage, ImageView secondaryImage) {
        this.callback = callback;
        this.videoList = videoList;
        this.position = position;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position was taken when the row was bound; if the list is now shorter, this
            // throws and lands in the catch.
            FileInfo singlePost = (FileInfo) videoList.get(position);
            if (!TextUtils.isEmpty(singlePost.getRemoteURLPath()))
            {
                String tempFileName;
                String url = AppUtils2.getFileName(singlePost.getRemoteURL());
                // The file name comes from the remote URL, not the remote URL path, so the copy is
                // named after the URL.
                tempFileName = AppUtils2.getLocalFilePath(29, false,url);
                // With no target path, the click ends before any copy, download or button change.
                if (tempFileName == null)
                    return;

                // The downloaded check uses the remote URL path, the same path the copy below
                // reads from.
                if (callback.activity.isFileDownloaded(singlePost.getRemoteURLPath())) {
                    File source = new File(singlePost.getRemoteURLPath());
                    File dest = new File(tempFileName);
                    // If copyFile returns false, the click ends with nothing shared and no action
                    // recorded.
                    if(AppUtils2.copyFile(source,dest))
                    {
                        callback.activity.shareFile(tempFileName, 1);

                        // Sharing has already happened by this point; the action is recorded only
                        // when MixPanel.getInstance() returns an instance.
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("File Shared", null, null, callback.activity.titleText,
                                    singlePost.getName(), singlePost.getFileID(), singlePost.getType(), null, null, null, null, null, null,
                                    AppUtils2.getModuleTitle(VideoLibraryFullDetailActivity.getModuleId(callback.activity)), null);
                        }
                    }
                }
                else {
                    VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(callback.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(callback.activity));
                    // Passes true, false here, against false, true in VideoPlayClickListener, and
                    // downloads to the copy path.
                    callback.activity.downloadFile(singlePost, tempFileName, 1, primaryImage, secondaryImage, true, false);
                }
            }
        } catch (Exception e) {
            Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
        }
    }
}
