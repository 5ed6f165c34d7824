package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import unnamed.Logger;

/**
 * Opens the PDF at a fixed position. The download check uses the activity's isFileDownloaded
 * rather than a plain existence check on the file.
 */
class PdfOpenClickListener implements View.OnClickListener {
    private final ScrollStateListener outer;
    private final int position;

    public PdfOpenClickListener(ScrollStateListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An empty list ignores the click. Other positions are used as given.
        if (outer.images.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick pdf: " + ((FileInfo) outer.images.get(this.position)).getRemoteURL());
            FileInfo fileInfo = (FileInfo) outer.images.get(this.position);
            if (!outer.outer.activity.isFileDownloaded(fileInfo.getRemoteURLPath())) {
                // 8 and 0 are View.GONE and View.VISIBLE. Download is hidden and delete is shown
                // in both branches.
                VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), 8, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), 0, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                VideoLibraryFullDetailActivity.callDownloadFileIfMissing(outer.outer.activity, fileInfo, outer.firstView, outer.secondView);
                return;
            }
            // When the file is already downloaded, only the buttons change and no message is
            // shown.
            VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), 8, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
            VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), 0, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
        }
    }
}
