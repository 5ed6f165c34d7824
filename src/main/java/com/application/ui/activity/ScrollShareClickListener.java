/*
 * Share action for the video visible after scrolling. It looks up the first visible position at
 * click time. An already downloaded file is copied to a path from getLocalFilePath and passed to
 * the activity's shareFile, and a "File Shared" action is recorded. A file not yet downloaded
 * makes it switch the buttons and start a download to the copy path, with different boolean flags
 * than the play action. Any exception in the flow is logged and swallowed.
 */
package com.application.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.Logger;

public class ScrollShareClickListener implements View.OnClickListener {

    public final VideoScrollListener scrollListener;

    public ScrollShareClickListener(VideoScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // Get the currently visible video to be shared
            int index = VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getVideoList(scrollListener.callback.activity));
            FileInfo singlePost = (FileInfo)scrollListener.videoList.get(index);
            // Items with an empty or null remote URL path are skipped with no feedback.
            if (!TextUtils.isEmpty(singlePost.getRemoteURLPath()))
            {
                String tempFileName;
                String url = AppUtils2.getFileName(singlePost.getRemoteURL());
                tempFileName = AppUtils2.getLocalFilePath(29, false, url);
                // A null target path from getLocalFilePath ends the click with no change to
                // buttons or files.
                if (tempFileName == null)
                    return;

                if (scrollListener.callback.activity.isFileDownloaded(singlePost.getRemoteURLPath())) {
                    File source = new File(singlePost.getRemoteURLPath());
                    File dest = new File(tempFileName);
                    // Only a successful copy leads to sharing; a false return leaves nothing
                    // shared and no action recorded.
                    if(AppUtils2.copyFile(source,dest))
                    {
                        scrollListener.callback.activity.shareFile(tempFileName, 1);

                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("File Shared", null, null, scrollListener.callback.activity.titleText,
                                    singlePost.getName(), singlePost.getFileID(), singlePost.getType(), null, null, null, null, null, null,
                                    AppUtils2.getModuleTitle(VideoLibraryFullDetailActivity.getModuleId(scrollListener.callback.activity)), null);
                        }
                    }
                }
                else {
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(scrollListener.callback.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(scrollListener.callback.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(scrollListener.callback.activity));
                    // The download goes to the copy path tempFileName, not the remote URL path,
                    // and passes true, false where the play listeners pass false, true.
                    scrollListener.callback.activity.downloadFile(singlePost, tempFileName, 1, scrollListener.primaryImage, scrollListener.secondaryImage, true, false);
                }
            }
        } catch (Exception e) {
            Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
        }
    }
}
