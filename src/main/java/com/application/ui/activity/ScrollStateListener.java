/*
 * Reacts to the file list coming to rest after a scroll. When the scroll state becomes idle, it
 * asks the activity for the first visible position and refreshes navigation, download buttons and
 * share visibility for that item. It then rebinds the download, share and delete buttons to new
 * click listeners. The download and delete listeners receive the position read at that moment,
 * while the share listener is given this object and looks the position up itself when tapped. The
 * list comes from the binding that created this object and is read by those listeners through this
 * object.
 */
package com.application.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.Logger;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final SetupViewListener setupViewListener;
    /**
     * Raw list whose elements every reader casts to FileInfo.
     */
    public final ArrayList pdfList;

    public ScrollStateListener(SetupViewListener listener, ArrayList list, ImageView firstIcon, ImageView secondIcon) {
        setupViewListener = listener;
        pdfList = list;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state triggers work, so dragging and settling states are ignored and the
        // updates run once the scroll stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int pos = VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(setupViewListener.activity, VideoLibraryFullDetailActivity.getPdfList(setupViewListener.activity));
            Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView current pdf position : " + pos);
            // Runs inside the position check, so an empty list or no visible item skips these
            // updates.
            if (pos >= 0 && pos < pdfList.size()) {
                // Each of these three calls re-reads the first visible position rather than using
                // pos.
                VideoLibraryFullDetailActivity.callUpdatePdfNavigation(setupViewListener.activity, (FileInfo) pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(setupViewListener.activity, VideoLibraryFullDetailActivity.getPdfList(setupViewListener.activity))));
                VideoLibraryFullDetailActivity.callUpdateDownloadButtons(setupViewListener.activity, (FileInfo) pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(setupViewListener.activity, VideoLibraryFullDetailActivity.getPdfList(setupViewListener.activity))));
                VideoLibraryFullDetailActivity.callUpdateShareVisibility(setupViewListener.activity, (FileInfo) pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(setupViewListener.activity, VideoLibraryFullDetailActivity.getPdfList(setupViewListener.activity))));
            }
            // Clearing before setting leaves each button with only the new listener; these rebinds
            // run even when pos is out of range, passing that value into the new listeners.
            VideoLibraryFullDetailActivity.getDownloadButton(setupViewListener.activity).setOnClickListener(null);
            // The position is captured now, so a later tap acts on the item that was first visible
            // at this moment.
            VideoLibraryFullDetailActivity.getDownloadButton(setupViewListener.activity).setOnClickListener(new PdfOpenClickListener(this, pos));
            VideoLibraryFullDetailActivity.getShareIcon(setupViewListener.activity).setOnClickListener(null);
            VideoLibraryFullDetailActivity.getShareIcon(setupViewListener.activity).setOnClickListener(new ShareOrDownloadClickListener(this));
            VideoLibraryFullDetailActivity.getDeleteButton(setupViewListener.activity).setOnClickListener(null);
            VideoLibraryFullDetailActivity.getDeleteButton(setupViewListener.activity).setOnClickListener(new DeleteFileClickListener(this, pos));
        }
    }
}
