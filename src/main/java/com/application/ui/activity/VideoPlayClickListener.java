/*
 * Download action that VideoSetupCallback wires to the bound row. When the item at the stored
 * position has no file at its remote URL path, it shows delete, hides download and asks the
 * activity to download into that path. When the file exists, it sets the same buttons and shows a
 * "File Downloaded!" toast. The two ImageViews are the bound row's menu and share icons, passed
 * through to downloadFile.
 */
package com.application.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

public class VideoPlayClickListener implements View.OnClickListener {

    public final VideoSetupCallback callback;
    public final ArrayList videoList;
    public final int position;
    /**
     * Passed on to downloadFile only.
     */
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public VideoPlayClickListener(VideoSetupCallback callback, ArrayList videoList, int position, ImageView primaryImage, ImageView secondaryImage) {
        this.callback = callback;
        this.videoList = videoList;
        this.position = position;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    public void onClick(View view) {
        if (videoList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView video onclick : " + ((FileInfo) videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) videoList.get(position);
            // If the file has already been downloaded, don't download it again.
            if (!AppUtils2.fileExists(singlePost.getRemoteURLPath())) {
                // The buttons switch before downloadFile is called, so the delete button is
                // visible while the download runs.
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(callback.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(callback.activity));
                // Video rows pass 1 here, where ImagePlayClickListener passes 0.
                callback.activity.downloadFile(singlePost, ((FileInfo) videoList.get(position)).getRemoteURLPath(), 1, primaryImage, secondaryImage, false, true);
            }else {
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(callback.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(callback.activity));
                AppUtils.showToast(callback.activity, "File Downloaded!");
            }
        }
    }
}
