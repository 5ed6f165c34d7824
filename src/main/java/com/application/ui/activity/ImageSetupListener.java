/*
 * Binds image items to the activity's shared action buttons and keeps them pointing at the image
 * on screen. On each bind it reads the list's first visible position, updates navigation for that
 * item, and gives the download, delete and share buttons new listeners for the bound position. It
 * also swaps in one scroll listener on the image list. When scrolling stops, that listener rebinds
 * the three buttons to handlers that use the first visible position at that moment. Binds and idle
 * scroll events share the same buttons and list, so whichever of them runs last decides what a
 * click acts on.
 */
package com.application.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.FileListAdapter3;
import unnamed.Logger;

public class ImageSetupListener implements FileListAdapter3.ItemBinder {
    /**
     * Public so that the nested listeners can reach the activity's buttons, list and methods
     * through outer.activity.
     */
    public final VideoLibraryFullDetailActivity activity;
    /**
     * Scroll listener added by the most recent bind, kept so the next bind can remove it; null
     * until the first bind.
     */
    private ImageScrollStateListener scrollListener;

    public ImageSetupListener(VideoLibraryFullDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Called for each item the adapter binds. The buttons belong to the activity rather than the
     * holder, and setOnClickListener replaces any earlier listener, so the item bound last owns
     * the buttons until scrolling next stops.
     */
    @Override
    public void bindItem(final FileListAdapter3.FileViewHolder holder, final ArrayList<FileInfo> images, final int position, final ImageView imgOpen, final ImageView imgShare) {
        Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView: image " + images.size() + " pos " + position);
        // Navigation follows the first visible position of the image list, which can differ from
        // position; that index must be inside images, or get throws.
        FileInfo fileInfo = (FileInfo) images.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(this.activity, VideoLibraryFullDetailActivity.getImageList(this.activity)));
        VideoLibraryFullDetailActivity.callUpdateImageNavigation(this.activity, fileInfo, VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(this.activity, VideoLibraryFullDetailActivity.getImageList(this.activity)));
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(null);
        // The download button goes to ImagePlayClickListener with the bound position and both icon
        // views; delete and share below get listeners for that same position.
        VideoLibraryFullDetailActivity.getDownloadButton(activity).setOnClickListener(new ImagePlayClickListener(this, images, position, imgOpen, imgShare));
        VideoLibraryFullDetailActivity.getDeleteButton(activity).setOnClickListener(new ImageDeleteClickListener(this, images, position));
        VideoLibraryFullDetailActivity.getShareIcon(activity).setOnClickListener(new ImageShareClickListener(this, images, position, imgOpen, imgShare));
        // The scroll listener added by the previous setup call is removed before a new one is added.
        if (scrollListener != null) {
            VideoLibraryFullDetailActivity.getImageList(activity).removeOnScrollListener(scrollListener);
        }
        // The new listener holds this bind's images list and icon views, and idle events use them
        // until a later bind removes it and adds its own.
        scrollListener = new ImageScrollStateListener(this, images, imgOpen, imgShare);
        VideoLibraryFullDetailActivity.getImageList(activity).addOnScrollListener(scrollListener);
    }

    // Rebinds the action buttons to the image shown once scrolling has stopped.
    class ImageScrollStateListener extends RecyclerView.OnScrollListener {
        /**
         * Link back to the binder, used to reach the activity from the nested listeners.
         */
        private final ImageSetupListener outer;
        private final ArrayList<FileInfo> images;
        /**
         * Icon views passed on to downloadFile by the open and share handlers below.
         */
        private final ImageView firstView;
        private final ImageView secondView;

        public ImageScrollStateListener(ImageSetupListener outer, ArrayList<FileInfo> images, ImageView firstView, ImageView secondView) {
            this.outer = outer;
            this.images = images;
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView's idle scroll state, so the rebinding runs only once the list has
            // settled and not on each drag or fling step.
            if (newState == 0) {
                // The open and delete listeners capture currentPosition, whereas the share
                // listener reads the position again on every click.
                int currentPosition = VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(outer.activity, VideoLibraryFullDetailActivity.getImageList(outer.activity));
                // Navigation is updated for the settled item, and the first visible index must be
                // within this listener's images list.
                FileInfo fileInfo = (FileInfo) images.get(VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(outer.activity, VideoLibraryFullDetailActivity.getImageList(outer.activity)));
                VideoLibraryFullDetailActivity.callUpdateImageNavigation(outer.activity, fileInfo, VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(outer.activity, VideoLibraryFullDetailActivity.getImageList(outer.activity)));
                Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView current image position : " + currentPosition);
                // Each button is first cleared and then given a handler tied to the item now on
                // screen, which replaces the handlers set by the last bind.
                VideoLibraryFullDetailActivity.getDownloadButton(outer.activity).setOnClickListener(null);
                VideoLibraryFullDetailActivity.getDownloadButton(outer.activity).setOnClickListener(new ImageOpenClickListener(this, currentPosition));
                VideoLibraryFullDetailActivity.getDeleteButton(outer.activity).setOnClickListener(null);
                VideoLibraryFullDetailActivity.getDeleteButton(outer.activity).setOnClickListener(new CurrentImageDeleteClickListener(this, currentPosition));
                VideoLibraryFullDetailActivity.getShareIcon(outer.activity).setOnClickListener(null);
                VideoLibraryFullDetailActivity.getShareIcon(outer.activity).setOnClickListener(new ImageShareCurrentClickListener(this));
            }
        }


        /**
         * Download-button handler for the item that was first visible when scrolling stopped. If
         * no file exists at the item's local path, it swaps the buttons and starts a download;
         * otherwise it swaps them and shows a toast.
         */
        class ImageOpenClickListener implements View.OnClickListener {
            private final ImageScrollStateListener outer;
            private final int position;

            public ImageOpenClickListener(ImageScrollStateListener outer, int position) {
                this.outer = outer;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // An empty list makes the click a no-op; position comes from the idle event and
                // must still be a valid index.
                if (outer.images.size() > 0) {
                    Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) outer.images.get(this.position)).getRemoteURL());
                    FileInfo info = (FileInfo) outer.images.get(this.position);
                    if (!AppUtils2.fileExists(info.getRemoteURLPath())) {
                        // The download button is hidden and delete is shown, whether or not a
                        // download is needed.
                        VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                        VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                        // downloadFile gets the item's own local path as its destination, 0, the
                        // two icons and the flags false, true; the share handlers pass a separate
                        // destination and true, false instead.
                        outer.outer.activity.downloadFile(info, ((FileInfo) outer.images.get(this.position)).getRemoteURLPath(), 0, outer.firstView, outer.secondView, false, true);
                        return;
                    }
                    // A file that already exists only leads to the button swap and a toast;
                    // nothing is opened here.
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                    AppUtils.showToast(outer.outer.activity, "File Downloaded!");
                }
            }
        }


        /**
         * Delete-button handler for the item that was first visible when scrolling stopped. It
         * follows the same steps as the bind-time delete listener, but reads from the scroll
         * listener's images list.
         */
        class CurrentImageDeleteClickListener implements View.OnClickListener {
            private final ImageScrollStateListener outer;
            private final int position;

            public CurrentImageDeleteClickListener(ImageScrollStateListener outer, int position) {
                this.outer = outer;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (outer.images.size() > 0) {
                    Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "onSetupView onclick image: " + ((FileInfo) outer.images.get(this.position)).getRemoteURL());
                    FileInfo info = (FileInfo) outer.images.get(this.position);
                    // The file is deleted only if it exists; a missing file falls through to the
                    // button swap below.
                    if (AppUtils2.fileExists(info.getRemoteURLPath())) {
                        try {
                            AppUtils2.deleteFileOrDirectory(new File(info.getRemoteURLPath()));
                            VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                            VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                            return;
                        } catch (Exception e) {
                            // A delete that throws is logged, and returning here leaves both
                            // buttons unchanged.
                            Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                            return;
                        }
                    }
                    // When there is no local file, delete is hidden and download is shown, the
                    // same as after a delete.
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                }
            }
        }


        /**
         * Share handler set on idle. It keeps no position and looks up the item shown at the
         * moment of the click.
         */
        class ImageShareCurrentClickListener implements View.OnClickListener {
            private final ImageScrollStateListener outer;

            public ImageShareCurrentClickListener(ImageScrollStateListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time, so share acts on the first visible item
                    // even if it differs from the one the open and delete handlers captured.
                    int currentPosition = VideoLibraryFullDetailActivity.callGetFirstVisiblePosition(outer.outer.activity, VideoLibraryFullDetailActivity.getImageList(outer.outer.activity));
                    Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "iv_product_share517");
                    FileInfo fileInfo = (FileInfo) outer.images.get(currentPosition);
                    // A null or empty local path makes the click do nothing, because
                    // TextUtils.isEmpty is true for both.
                    if (!TextUtils.isEmpty(fileInfo.getRemoteURLPath())) {
                        // The destination is built from the file name of the remote URL; a null
                        // result stops the share before any copy or download.
                        String destinationFilename = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(fileInfo.getRemoteURL()));
                        if (destinationFilename == null) {
                            return;
                        }
                        // If the file is already downloaded, it is copied to the destination and
                        // shared from there; a failed copy ends the click with no message.
                        if (outer.outer.activity.isFileDownloaded(fileInfo.getRemoteURLPath())) {
                            if (AppUtils2.copyFile(new File(fileInfo.getRemoteURLPath()), new File(destinationFilename))) {
                                outer.outer.activity.shareFile(destinationFilename, 0);
                                if (MixPanel.getInstance() != null) {
                                    // Records a File Shared action with the title, the item's
                                    // name, id and type, and the module name; this is skipped when
                                    // getInstance returns null, and the file has been shared
                                    // either way.
                                    MixPanel.getInstance().actionPerformed("File Shared", null, null, outer.outer.activity.titleText, fileInfo.getName(), fileInfo.getFileID(), fileInfo.getType(), null, null, null, null, null, null, AppUtils2.getModuleName(VideoLibraryFullDetailActivity.getModuleId(outer.outer.activity)), null);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // A file that is not yet downloaded makes the buttons swap, and then the
                        // download goes to the share destination with the flags true, false.
                        VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.outer.activity));
                        VideoLibraryFullDetailActivity.callSetButtonState(outer.outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.outer.activity));
                        outer.outer.activity.downloadFile(fileInfo, destinationFilename, 0, outer.firstView, outer.secondView, true, false);
                    }
                } catch (Exception e) {
                    // Any exception, including an index outside images, is logged here and does
                    // not propagate from the click.
                    Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
                }
            }
        }

    }


    /**
     * Share handler set at bind time. It uses the bound position and follows the same
     * copy-then-share or download steps as the idle-time share handler.
     */
    class ImageShareClickListener implements View.OnClickListener {
        private final ImageSetupListener outer;
        private final ArrayList<FileInfo> images;
        private final int position;
        private final ImageView firstView;
        private final ImageView secondView;

        public ImageShareClickListener(ImageSetupListener outer, ArrayList<FileInfo> images, int position, ImageView firstView, ImageView secondView) {
            this.outer = outer;
            this.images = images;
            this.position = position;
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void onClick(View v) {
            try {
                Logger.debug(VideoLibraryFullDetailActivity.getLogTag(), "iv_product_share449");
                // The fixed bound position is used, not the first visible one, so after a scroll
                // and before the next idle event this shares the last bound item.
                FileInfo fileInfo = (FileInfo) images.get(this.position);
                if (!TextUtils.isEmpty(fileInfo.getRemoteURLPath())) {
                    String destinationFilename = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(fileInfo.getRemoteURL()));
                    if (destinationFilename == null) {
                        return;
                    }
                    // A downloaded file is copied to the destination and shared; if the copy
                    // fails, the click simply ends.
                    if (outer.activity.isFileDownloaded(fileInfo.getRemoteURLPath())) {
                        if (AppUtils2.copyFile(new File(fileInfo.getRemoteURLPath()), new File(destinationFilename))) {
                            outer.activity.shareFile(destinationFilename, 0);
                            if (MixPanel.getInstance() != null) {
                                // The share is recorded only when the singleton exists; either way
                                // the method returns right after sharing.
                                MixPanel.getInstance().actionPerformed("File Shared", null, null, outer.activity.titleText, fileInfo.getName(), fileInfo.getFileID(), fileInfo.getType(), null, null, null, null, null, null, AppUtils2.getModuleName(VideoLibraryFullDetailActivity.getModuleId(outer.activity)), null);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.GONE, VideoLibraryFullDetailActivity.getDownloadButton(outer.activity));
                    VideoLibraryFullDetailActivity.callSetButtonState(outer.activity, VideoLibraryFullDetailActivity.getLogTag(), View.VISIBLE, VideoLibraryFullDetailActivity.getDeleteButton(outer.activity));
                    // The download target is the share destination, with the flags true, false,
                    // the same as the idle-time share handler.
                    outer.activity.downloadFile(fileInfo, destinationFilename, 0, firstView, secondView, true, false);
                }
            } catch (Exception e) {
                Logger.error(VideoLibraryFullDetailActivity.getLogTag(), e);
            }
        }
    }
}
