/*
 * Handles a tap on the share icon for whichever file is first visible at the time of the tap. If
 * the file is available at its local path, it is copied to a separate local share path and shared,
 * and a share event is reported when the analytics singleton exists. If it is not available, the
 * download button is hidden, the delete button is shown and a download to the share path is
 * started. Any exception from the lookup, copy or share is caught and logged.
 */
package com.application.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.Logger;

public class ShareOrDownloadClickListener implements View.OnClickListener {
    public final ScrollStateListener scrollListener;

    public ShareOrDownloadClickListener(ScrollStateListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position is looked up at tap time rather than captured at construction, unlike
            // the download and delete listeners.
            FileInfo lFileInfo = (FileInfo) scrollListener.pdfList.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getPdfList(scrollListener.setupViewListener.activity)));
            // Items with an empty or null local path are ignored.
            if(!TextUtils.isEmpty(lFileInfo.getRemoteURLPath())) {
                // Target path built from the file name in the remote URL; the copy or the download
                // is written there.
                String localFilePath = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(lFileInfo.getRemoteURL()));
                // With no target path there is nowhere to copy or download to, so the tap does
                // nothing.
                if(localFilePath == null) return;
                if (scrollListener.setupViewListener.activity.isFileAvailable(lFileInfo.getRemoteURLPath())) {
                    boolean canShare = AppUtils2.copyFile(new File(lFileInfo.getRemoteURLPath()), new File(localFilePath));
                    // Sharing and reporting happen only when the copy succeeds; a false result
                    // ends the tap with no message.
                    if (canShare) {
                        scrollListener.setupViewListener.activity.shareFile(localFilePath, 4);
                        // The analytics singleton may be absent, so the event is sent only when
                        // getInstance returns an instance.
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("File Shared", null, null, scrollListener.setupViewListener.activity.titleText, lFileInfo.getName(), lFileInfo.getFileID(), lFileInfo.getType(), null, null, null, null, null, null, AppUtils2.getModuleCategory(VideoLibraryFullDetailActivity.getModuleId(scrollListener.setupViewListener.activity)), null);
                        }
                    }
                } else {
                    // The buttons are swapped before the download call starts.
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.setupViewListener.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.setupViewListener.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.setupViewListener.activity));
                    scrollListener.setupViewListener.activity.downloadFile(lFileInfo, localFilePath, 4, scrollListener.firstIcon, scrollListener.secondIcon, true, false);
                }
            }
        } catch (Exception ex) {
            Logger.error(VideoLibraryFullDetailActivity.getLogTag(), ex);
        }
    }
}
