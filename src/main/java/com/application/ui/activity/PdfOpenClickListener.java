/*
 * Handles a download-button click for a PDF item at a position captured by a ScrollStateListener.
 * It checks whether the file is downloaded through the activity's isFileDownloaded. If it is not,
 * it swaps the buttons and starts a download through callDownloadFileIfMissing. If it is, it only
 * swaps the buttons. An empty pdfList makes the click do nothing.
 */
package com.application.ui.activity;

import android.view.View;

import com.application.beans.FileInfo;

import unnamed.Logger;

class PdfOpenClickListener implements View.OnClickListener {
    /**
     * Source of the PDF list, the icon views and the SetupViewListener that leads to the activity.
     */
    private final ScrollStateListener outer;
    /**
     * Index into outer.pdfList, fixed at construction and expected to be in range when that list
     * is non-empty.
     */
    private final int position;

    public PdfOpenClickListener(ScrollStateListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (outer.pdfList.size() > 0) {
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick pdf: " + ((FileInfo) outer.pdfList.get(this.position)).getRemoteURL());
            FileInfo fileInfo = (FileInfo) outer.pdfList.get(this.position);
            // The check uses the activity's isFileDownloaded rather than AppUtils2.fileExists,
            // which the image handlers use.
            if (!outer.setupViewListener.activity.isFileDownloaded(fileInfo.getRemoteURLPath())) {
                // Download is hidden and delete is shown in both branches.
                VideoLibraryFullDetailActivity.callSetButtonState(outer.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.setupViewListener.activity));
                VideoLibraryFullDetailActivity.callSetButtonState(outer.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.setupViewListener.activity));
                // The download helper receives the item and the outer listener's two icons.
                VideoLibraryFullDetailActivity.callDownloadFileIfMissing(outer.setupViewListener.activity, fileInfo, outer.firstIcon, outer.secondIcon);
                return;
            }
            // An already downloaded PDF only gets the button swap: no toast, and nothing is
            // opened.
            VideoLibraryFullDetailActivity.callSetButtonState(outer.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.setupViewListener.activity));
            VideoLibraryFullDetailActivity.callSetButtonState(outer.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.setupViewListener.activity));
        }
    }
}
