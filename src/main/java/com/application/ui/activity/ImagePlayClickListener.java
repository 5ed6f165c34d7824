/*
 * Handles the download button for one image row. When nothing is stored at the item's remote URL
 * path, it flips the buttons to the downloaded state and asks the activity to download into that
 * path. When a file is already there, it sets the same buttons and only shows a toast. The two
 * ImageViews go straight through to downloadFile. Image rows pass 0 as the third downloadFile
 * argument, where the video listeners pass 1.
 */
package com.application.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

public class ImagePlayClickListener implements View.OnClickListener {

    public final ImageSetupListener setupListener;
    public final ArrayList videoList;
    public final int position;
    /**
     * Views handed on to downloadFile; this class never reads them itself.
     */
    public final ImageView primaryImage;
    public final ImageView secondaryImage;

    public ImagePlayClickListener(ImageSetupListener setupListener, ArrayList videoList, int position, ImageView primaryImage, ImageView secondaryImage) {
        this.setupListener = setupListener;
        this.videoList = videoList;
        this.position = position;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    public void onClick(View view) {
        if (videoList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) videoList.get(position)).getRemoteURL());
            FileInfo singlePost = (FileInfo) videoList.get(position);
            // If the image has already been downloaded, don't download it again.
            if (!AppUtils2.fileExists(singlePost.getRemoteURLPath())) {
                // The buttons are switched before the download starts, so delete is showing while
                // the download is still running.
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(setupListener.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(setupListener.activity));
                // The target path is read again from the list at the same position, which is the
                // same element singlePost refers to.
                setupListener.activity.downloadFile(singlePost, ((FileInfo) videoList.get(position)).getRemoteURLPath(), 0, primaryImage, secondaryImage, false, true);
            } else {
                // An existing file gets the same button state as a fresh download, so a stale
                // layout is corrected with no network call.
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(setupListener.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(setupListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(setupListener.activity));
                AppUtils.showToast(setupListener.activity, "File Downloaded!");
            }
        }
    }
}
