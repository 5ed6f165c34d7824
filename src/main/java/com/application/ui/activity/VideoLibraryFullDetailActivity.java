/*
 * Shows one sales-assist product read from the local stores and lets the user view, download,
 * delete and share its files. onCreate reads the extras and sets up three horizontal strips with
 * their adapters, then loadProduct fills the title and text and splits the product's files by type
 * into images, videos and PDFs. The strip binders call back through the static accessors: the
 * image strip moves the position text and the shared download, delete and share buttons, while the
 * video and PDF strips move only their position text. openPdf and downloadFile run DownloadTask
 * and, once a file is stored, swap a row's icons and then open, share or announce it.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DownloadTask;
import unnamed.FileListAdapter3;
import unnamed.FileShareHelper;
import unnamed.Logger;
import unnamed.MediaAdapter;
import unnamed.SalesAssistFileUris;
import unnamed.SalesAssistUris;
import unnamed.VideoFileAdapter;

/**
 * A sales-assist product (extras "id", "title", "moduleId", "category", from the product lists
 * beside SalesAssistFullDetailActivity): its title and text, and its images, videos and PDFs, each
 * in a paged strip with its position shown. One download, delete and share button act on the file
 * the strip settled on; the strips' binders (ImageSetupListener, VideoSetupCallback,
 * SetupViewListener) and their click and scroll listeners reach this screen through the static
 * accessors below.
 */
public class VideoLibraryFullDetailActivity extends BaseActivity {

    public static final String TAG = VideoLibraryFullDetailActivity.class.getSimpleName();
    /**
     * Product id, matched as the sales-assist id in the product query and as the tag id in the
     * file query; an empty one closes the screen.
     */
    public String salesId;
    public String moduleId;
    public String category;
    // The product's name, as the adapters and the share events name it
    public String titleText;
    /**
     * Filled once by loadProduct, in store order; the total in each position text and the video
     * and PDF positions come from these lists.
     */
    public ArrayList<FileInfo> images = new ArrayList<>();
    public ArrayList<FileInfo> videos = new ArrayList<>();
    public ArrayList<FileInfo> pdfs = new ArrayList<>();
    public RecyclerView imageList, videoList, pdfList;
    public AppCompatTextView imageNavigation, videoNavigation, pdfNavigation;
    /**
     * Screen-level buttons that follow the image strip; the failure path of downloadFile also
     * resets the first two.
     */
    public ImageView downloadButton, deleteButton, shareIcon;
    public FileListAdapter3 imageAdapter;
    public MediaAdapter videoAdapter;
    public VideoFileAdapter pdfAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_video_library_full_detail);
            salesId = getIntent().getStringExtra("id");
            moduleId = getIntent().getStringExtra("moduleId");
            category = getIntent().getStringExtra("category");
            titleText = getIntent().getStringExtra("title");
            imageList = findViewById(R.id.library_image_list);
            videoList = findViewById(R.id.library_video_list);
            pdfList = findViewById(R.id.library_pdf_list);
            imageNavigation = findViewById(R.id.library_image_navigation);
            videoNavigation = findViewById(R.id.library_video_navigation);
            pdfNavigation = findViewById(R.id.library_pdf_navigation);
            downloadButton = findViewById(R.id.library_download_button);
            deleteButton = findViewById(R.id.library_delete_button);
            shareIcon = findViewById(R.id.library_share_button);
            // All three strips use LinearLayoutManager, which getFirstVisiblePosition casts to;
            // any other layout manager would make it return 0.
            imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            pdfList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapters are bound before the id check, so even a screen that finishes at once
            // has its strips set.
            imageAdapter = new FileListAdapter3(this, moduleId, "-1", new ImageSetupListener(this));
            videoAdapter = new MediaAdapter(this, new VideoSetupCallback(this));
            pdfAdapter = new VideoFileAdapter(this, salesId, "", new SetupViewListener(this));
            imageList.setAdapter(imageAdapter);
            videoList.setAdapter(videoAdapter);
            pdfList.setAdapter(pdfAdapter);
            // Without a product id there is nothing to query, so the screen closes without reading
            // the stores.
            if (TextUtils.isEmpty(salesId)) {
                finish();
                return;
            }
            loadProduct();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The product and its files, as the sales-assist sync stored them
    public final void loadProduct() {
        try {
            // Both the product id and the module id must match, and only the first matching row is
            // read; when none matches, the title keeps the extra's value and the layout's texts
            // stay as they are.
            Cursor cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null,
                    "_sales_assist_id=? AND _sales_assist_module_id=?", new String[]{salesId, moduleId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The stored title replaces the "title" extra, so later shares use the stored
                    // name as their subject.
                    titleText = cursor.getString(cursor.getColumnIndex("_sales_assist_title"));
                    // The description is HTML and is rendered with Html.fromHtml; a null one shows
                    // as empty text.
                    String description = cursor.getString(cursor.getColumnIndex("_sales_assist_desc"));
                    ((AppCompatTextView) findViewById(R.id.library_title)).setText(titleText);
                    ((AppCompatTextView) findViewById(R.id.library_description)).setText(description == null ? "" : Html.fromHtml(description));
                }
                cursor.close();
            }
            ArrayList<FileInfo> files = new ArrayList<>();
            Cursor fileCursor = getContentResolver().query(SalesAssistFileUris.CONTENT_URI, null,
                    "_sales_assist_file_tag_id=? AND _sales_assist_file_module_id=?", new String[]{salesId, moduleId}, null);
            if (fileCursor != null) {
                // An empty cursor keeps the empty list, so the loop below adds nothing and all
                // three strips are hidden.
                if (fileCursor.getCount() > 0) {
                    files = FileInfo.retrieveProductFromDatabase(fileCursor);
                }
                fileCursor.close();
            }
            // Types are matched case-insensitively; files of any other type are dropped and never
            // shown.
            for (FileInfo file : files) {
                if ("image".equalsIgnoreCase(file.getType())) {
                    images.add(file);
                } else if ("video".equalsIgnoreCase(file.getType())) {
                    videos.add(file);
                } else if ("pdf".equalsIgnoreCase(file.getType())) {
                    pdfs.add(file);
                }
            }
            // The lists go to the adapters before the strips are shown or hidden.
            imageAdapter.setFiles(images);
            videoAdapter.setFiles(videos);
            pdfAdapter.setFiles(pdfs);
            showStrip(imageList, imageNavigation, images);
            showStrip(videoList, videoNavigation, videos);
            showStrip(pdfList, pdfNavigation, pdfs);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // A strip with no files is hidden together with its position
    public final void showStrip(RecyclerView list, View navigation, ArrayList<FileInfo> files) {
        // Visibility follows the list passed in: with 2 images and no videos, the image strip
        // stays shown while the video strip and its position are gone.
        list.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        navigation.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a PDF of the strip in the PDF screen; one not stored yet is downloaded first (the
     * row's icons then show it stored) and opened once saved.
     */
    public void openPdf(final FileInfo file, final ImageView deleteIcon, final ImageView downloadIcon) {
        try {
            // The file's remote URL path is also its local path: DownloadTask saves there, and
            // both this check and the PDF screen read from there.
            if (isFileDownloaded(file.getRemoteURLPath())) {
                Intent intent = new Intent(this, PdfRendererActivity.class);
                intent.putExtra("id", salesId);
                // An empty category falls back to salesAssist for the PDF screen.
                intent.putExtra("category", TextUtils.isEmpty(category) ? "salesAssist" : category);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("path", file.getRemoteURLPath());
                startActivity(intent);
                AppUtils.applyForwardTransition(this);
                return;
            }
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showToast(this, getString(R.string.login_offline));
                return;
            }
            // An empty size becomes 0; a non-numeric one makes parseLong throw, which is logged,
            // and no download starts.
            long size = TextUtils.isEmpty(file.getSize()) ? 0L : Long.parseLong(file.getSize());
            DownloadTask task = new DownloadTask(this, true, false, file.getRemoteURL(), file.getRemoteURLPath(), 4, size, TAG);
            task.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean success) {
                    // On failure nothing changes and no PDF opens; on success the icons swap and
                    // the method runs again, now finds the file stored and opens it.
                    if (success) {
                        deleteIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.GONE);
                        openPdf(file, deleteIcon, downloadIcon);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public boolean isFileDownloaded(String path) {
        // Only checks that a file exists at the path, not its size or content.
        return AppUtils2.fileExists(path);
    }

    /**
     * Downloads a file to path; the row's icons then show it stored (first shown, second hidden).
     * share sends it on once stored; notify says so.
     */
    public void downloadFile(final FileInfo file, final String path, final int type, final ImageView first, final ImageView second,
                             final boolean share, final boolean notify) {
        try {
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showToast(this, getString(R.string.login_offline));
                return;
            }
            // Same size rule as in openPdf: empty gives 0, and non-numeric text stops the download
            // through the catch below.
            long size = TextUtils.isEmpty(file.getSize()) ? 0L : Long.parseLong(file.getSize());
            DownloadTask task = new DownloadTask(this, true, false, file.getRemoteURL(), path, type, size, TAG);
            task.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean success) {
                    try {
                        // A failed download resets the screen's download and delete buttons to the
                        // not-stored state, whichever row started it; the row's own icons are left
                        // as they were.
                        if (!success) {
                            setButtonState(TAG, View.VISIBLE, downloadButton);
                            setButtonState(TAG, View.GONE, deleteButton);
                            return;
                        }
                        // Either icon may be null, and then only the other one is changed.
                        if (first != null) {
                            first.setVisibility(View.VISIBLE);
                        }
                        if (second != null) {
                            second.setVisibility(View.GONE);
                        }
                        // share takes precedence: a download meant for sharing opens the chooser
                        // and shows no toast, even when notify is true.
                        if (share) {
                            shareFile(path, type);
                        } else if (notify) {
                            AppUtils.showToast(VideoLibraryFullDetailActivity.this, "File Downloaded!");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Sends a stored file to the app the user picks; type is the file type code (0 image, 1 video, 4 PDF)
    public void shareFile(String path, int type) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Any code other than 0 or 1 is shared as a PDF; for example, type 4 gives
            // application/pdf.
            intent.setType(type == 0 ? "image/*" : type == 1 ? "video/*" : "application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, FileShareHelper.uriFor(this, new File(path)));
            intent.putExtra(Intent.EXTRA_SUBJECT, titleText);
            // The grant lets the receiving app read the content URI that FileShareHelper returns
            // for the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setButtonState(String logTag, int visibility, View button) {
        // Any failure, such as a null button, is caught and logged under the caller's tag.
        try {
            button.setVisibility(visibility);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // The strip's item on screen: the first visible one, 0 before the strip is laid out
    public final int getFirstVisiblePosition(RecyclerView list) {
        try {
            // findFirstVisibleItemPosition gives -1 when nothing is visible, and max turns that
            // into 0; a missing or different layout manager throws, is logged, and also gives 0.
            int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
            return Math.max(position, 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0;
    }

    // "n / total" of the file a strip settled on
    public final void updateNavigation(AppCompatTextView navigation, ArrayList<FileInfo> files, int position) {
        try {
            // The position is 0-based: position 0 of 3 files shows "1 / 3", and a file missing
            // from the list (index -1) shows "0 / 3".
            navigation.setText((position + 1) + " / " + files.size());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Download while the file is not stored, delete once it is
    public final void updateDownloadButtons(FileInfo file) {
        // Checked against the file system on every call rather than cached, so the buttons follow
        // whatever is stored when the image strip settles.
        boolean stored = isFileDownloaded(file.getRemoteURLPath());
        setButtonState(TAG, stored ? View.GONE : View.VISIBLE, downloadButton);
        setButtonState(TAG, stored ? View.VISIBLE : View.GONE, deleteButton);
    }

    public final void updateShareVisibility(FileInfo file) {
        // The share button shows only for a file whose getIsSharing is true.
        setButtonState(TAG, file.getIsSharing() ? View.VISIBLE : View.GONE, shareIcon);
    }

    // The file type code of a file for the download (0 image, 1 video, 4 PDF)
    public static int typeCode(FileInfo file) {
        // Anything that is not video or PDF, including image and unknown types, gets 0, so
        // shareFile offers it as an image.
        if ("video".equalsIgnoreCase(file.getType())) {
            return 1;
        } else if ("pdf".equalsIgnoreCase(file.getType())) {
            return 4;
        }
        return 0;
    }

    // Accessors through which the strips' binders and listeners reach this screen
    public static String getLogTag() {
        return TAG;
    }

    public static String getModuleId(VideoLibraryFullDetailActivity activity) {
        return activity.moduleId;
    }

    public static ImageView getDownloadButton(VideoLibraryFullDetailActivity activity) {
        return activity.downloadButton;
    }

    public static ImageView getDeleteButton(VideoLibraryFullDetailActivity activity) {
        return activity.deleteButton;
    }

    public static ImageView getShareIcon(VideoLibraryFullDetailActivity activity) {
        return activity.shareIcon;
    }

    public static RecyclerView getImageList(VideoLibraryFullDetailActivity activity) {
        return activity.imageList;
    }

    public static RecyclerView getVideoList(VideoLibraryFullDetailActivity activity) {
        return activity.videoList;
    }

    public static RecyclerView getPdfList(VideoLibraryFullDetailActivity activity) {
        return activity.pdfList;
    }

    public static void callSetButtonState(VideoLibraryFullDetailActivity activity, String logTag, int visibility, View button) {
        activity.setButtonState(logTag, visibility, button);
    }

    public static int callGetFirstVisiblePosition(VideoLibraryFullDetailActivity activity, RecyclerView list) {
        return activity.getFirstVisiblePosition(list);
    }

    /**
     * Only the image strip moves the shared download, delete and share buttons, and only its
     * position comes from the caller rather than from indexOf.
     */
    public static void callUpdateImageNavigation(VideoLibraryFullDetailActivity activity, FileInfo file, int position) {
        activity.updateNavigation(activity.imageNavigation, activity.images, position);
        activity.updateDownloadButtons(file);
        activity.updateShareVisibility(file);
    }

    public static void callUpdateVideoNavigation(VideoLibraryFullDetailActivity activity, FileInfo file) {
        // The position is found with indexOf, so a file not in videos shows "0 / total".
        activity.updateNavigation(activity.videoNavigation, activity.videos, activity.videos.indexOf(file));
    }

    public static void callUpdatePdfNavigation(VideoLibraryFullDetailActivity activity, FileInfo file) {
        activity.updateNavigation(activity.pdfNavigation, activity.pdfs, activity.pdfs.indexOf(file));
    }

    public static void callUpdateDownloadButtons(VideoLibraryFullDetailActivity activity, FileInfo file) {
        activity.updateDownloadButtons(file);
    }

    public static void callUpdateShareVisibility(VideoLibraryFullDetailActivity activity, FileInfo file) {
        activity.updateShareVisibility(file);
    }

    /**
     * Does nothing for a stored file; otherwise it downloads to the remote URL path with share off
     * and notify on, so success swaps first and second and shows the toast.
     */
    public static void callDownloadFileIfMissing(VideoLibraryFullDetailActivity activity, FileInfo file, ImageView first, ImageView second) {
        if (!activity.isFileDownloaded(file.getRemoteURLPath())) {
            activity.downloadFile(file, file.getRemoteURLPath(), typeCode(file), first, second, false, true);
        }
    }
}
