/*
 * Binds the activity's download, delete and share buttons whenever the adapter calls back for an
 * item, and keeps one scroll listener of its own on the activity's file list. Each callback
 * refreshes navigation for the first visible item and refreshes download and share state when the
 * list is non-empty. It then attaches click listeners built from the given list, position and
 * icons, and finally swaps in a fresh ScrollStateListener. After a scroll settles, that scroll
 * listener rebinds the same buttons by the first visible position, replacing the listeners set
 * here.
 */
package com.application.ui.activity;

import android.widget.ImageView;

import com.application.beans.FileInfo;

import java.util.ArrayList;

import unnamed.VideoFileAdapter;
import unnamed.Logger;

public class SetupViewListener implements VideoFileAdapter.ItemBinder {
    public final VideoLibraryFullDetailActivity activity;
    /**
     * The scroll listener this binder last added; null until the first bind.
     */
    private ScrollStateListener scrollListener;

    public SetupViewListener(VideoLibraryFullDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(VideoFileAdapter.FileViewHolder holder, ArrayList<FileInfo> pdfList, int position, ImageView firstIcon, ImageView secondIcon) {
        Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView: pdf " + pdfList.size() + " pos " + position);
        VideoLibraryFullDetailActivity.callUpdatePdfNavigation(activity, pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getPdfList(activity))));
        if (pdfList.size() > 0) {
            VideoLibraryFullDetailActivity.callUpdateDownloadButtons(activity, pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getPdfList(activity))));
            VideoLibraryFullDetailActivity.callUpdateShareVisibility(activity, pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(activity, VideoLibraryFullDetailActivity.getPdfList(activity))));
        }

        // Setting a click listener replaces the previous one, so each button ends up with only the
        // listener built in this call.
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(null);
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(new OpenClickListener(this, pdfList, position, firstIcon, secondIcon));

        VideoLibraryFullDetailActivity.getDeleteButton(activity).setOnClickListener(new DeleteClickListener(this, pdfList, position));
        VideoLibraryFullDetailActivity.getShareIcon(activity).setOnClickListener(new ShareClickListener(this, pdfList,  position,  firstIcon,  secondIcon));
        // The scroll listener added by the previous callback is removed before a new one is added.
        if (scrollListener != null) {
            VideoLibraryFullDetailActivity.getPdfList(activity).removeOnScrollListener(scrollListener);
        }
        scrollListener = new ScrollStateListener(SetupViewListener.this, pdfList, firstIcon, secondIcon);
        // Because the removal above runs first, repeated binds leave only the latest listener from
        // this binder attached.
        VideoLibraryFullDetailActivity.getPdfList(activity).addOnScrollListener(scrollListener);
    }
}
