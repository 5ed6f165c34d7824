/*
 * Handles a tap on the delete button for the file item at a list position fixed when the listener
 * was built. It reads that item from the scroll listener's shared list and deletes its local copy
 * if one exists. It then hides the delete button and shows the download button, and the same swap
 * happens when no local copy is found.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.Logger;

public class DeleteFileClickListener implements View.OnClickListener {
    /**
     * Gives access to the shared file list and, through its setup listener, to the activity whose
     * buttons are changed.
     */
    public final ScrollStateListener scrollListener;
    /**
     * Index into the scroll listener's list, fixed at construction and not re-read at tap time.
     */
    public final int position;

    public DeleteFileClickListener(ScrollStateListener listener, int position) {
        scrollListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An empty list skips all work, including the button swap.
        if (scrollListener.pdfList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) scrollListener.pdfList.get(position)).getRemoteURL());
            FileInfo lFileInfo = (FileInfo) scrollListener.pdfList.get(position);
            // Existence is checked on the local path, not on the remote URL that is logged above.
            if (AppUtils2.fileExists(lFileInfo.getRemoteURLPath())) {
                try {
                    AppUtils2.deleteFileOrDirectory(new File(lFileInfo.getRemoteURLPath()));
                    // Buttons are swapped only after the delete call returns; if it throws, the
                    // catch only logs and the buttons keep their current state.
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.setupViewListener.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.setupViewListener.activity));
                } catch (Exception ex) {
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), ex);
                }
            } else {
                // The file is already gone, so the download button replaces the delete button,
                // as in the branch above.
                VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.setupViewListener.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.setupViewListener.activity));
            }
        }
    }
}
