/*
 * Shows one sales assist entry, looked up by id and module id through a content provider, as a
 * title, an HTML description in a WebView, horizontal image and video carousels and a list of PDF
 * rows with open, download, delete and share icons. onCreate runs a fixed setup chain: extras are
 * read before the views so the carousel adapters get the module id, then the entry and its files
 * are queried, split into the carousels and turned into rows. Each row's icons share one tag map,
 * and their handlers route through openFileViewer and downloadFile, which launch viewers, copy
 * files for sharing or flip the row's icons when a download ends. The share button opens a dialog
 * whose checked files and contact fields are validated and then posted by sendEmail.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.view.MaterialRippleLayout;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity2;
import unnamed.AlertType;
import unnamed.DownloadTask;
import unnamed.FileListAdapter;
import unnamed.FileShareHelper;
import unnamed.Logger;
import unnamed.PagerSnapper;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.SalesAssistFileUris;
import unnamed.SalesAssistUris;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;
import unnamed.FileInfoAdapter;

public class SalesAssistFullDetailActivity extends BaseActivity2 {

    /**
     * Log tag, also passed to the download and API tasks.
     */
    public static final String TAG = SalesAssistFullDetailActivity.class.getSimpleName();
    public AppCompatTextView toolbarTitle;
    public ImageView backButton;
    /**
     * Title extra, shown in the toolbar by populateFiles and attached to analytics events.
     */
    public String title;
    /**
     * Entry id from the "id" extra; used as a query argument for both the entry and its files, and
     * passed on to viewer activities and the share request.
     */
    public String salesId;
    /**
     * Module id from the "moduleId" extra; it must be set before initViews, which hands it to both
     * carousel adapters.
     */
    public String moduleId;
    public Intent intent;
    public Toolbar toolbar;
    public FrameLayout rootLayout;
    public AppCompatButton shareButton;
    public LinearLayout fileListLayout;
    public AppCompatTextView titleText;
    public WebView webView;
    public String salesTitle;
    /**
     * HTML body of the entry, loaded into the WebView by setupWebView after a viewport tag is
     * inserted.
     */
    public String salesDesc;
    /**
     * Starts empty and stays empty when the file query returns no rows, so updateLists,
     * populateFiles and the email dialog see an empty list rather than null.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public RecyclerView videoRecycler;
    public FileInfoAdapter videoAdapter;
    public RecyclerView imageRecycler;
    public FileListAdapter imageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_assist_full_detail);
        try {
            applyWindowSetup();
            initToolbar();
            readIntentExtras();
            initViews();
            requestStoragePermission();
            loadSalesAssistFromIntent();
            setupViews();
            initBanner();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initBanner() {
        try {
            // Runs last so the theme is applied to the toolbar after initToolbar has installed it.
            ThemeManager.getInstance(this).applyToolbarThemeAlt(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void requestStoragePermission() {
        try {
            // Runtime permission checks exist only from Android 6.0; earlier versions grant the
            // permission at install time.
            if (!AppUtils.isMarshmallowOrAbove()) {
                return;
            }

            // A result of 0 means granted, so the request is made only when the permission is
            // missing; 12 is the request code that onRequestPermissionsResult matches.
            if (PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                PermissionRequester.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one row for a PDF file; the delete and download icons are mutually exclusive and
     * follow whether isFileAvailable reports the file's remote URL path, which this class uses as
     * the local storage path throughout.
     */
    public final View createFileRow(FileInfo fileInfo) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View row = inflater.inflate(R.layout.item_file, null);

        LinearLayout layoutFile = row.findViewById(R.id.layout_file);
        ImageView imageDownload = row.findViewById(R.id.imageDownload);
        ImageView imageDelete = row.findViewById(R.id.imageDelete);
        ImageView imageShare = row.findViewById(R.id.imageShare);
        ImageView imageOpen = row.findViewById(R.id.imageOpen);
        AppCompatTextView textFilename = row.findViewById(R.id.textFilename);

        // An empty name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(fileInfo.getName())) {
            textFilename.setText(fileInfo.getName());
        }

        if (fileInfo.getIsSharing()) {
            imageShare.setVisibility(View.VISIBLE);
        } else {
            imageShare.setVisibility(View.GONE);
        }

        if (isFileAvailable(fileInfo.getRemoteURLPath())) {
            imageDelete.setVisibility(View.VISIBLE);
            imageDownload.setVisibility(View.GONE);
        } else {
            imageDelete.setVisibility(View.GONE);
            imageDownload.setVisibility(View.VISIBLE);
        }

        // 1: file, 2: delete icon, 3: download icon
        HashMap<Integer, Object> tag = new HashMap<>();
        // The same map is set on all five clickable views so each handler can reach the row's file
        // and both icons and flip them after a download or delete.
        tag.put(1, fileInfo);
        tag.put(2, imageDelete);
        tag.put(3, imageDownload);
        imageOpen.setTag(tag);
        imageOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileTapped(v);
            }
        });
        textFilename.setTag(tag);
        textFilename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileTapped(v);
            }
        });
        imageShare.setTag(tag);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(v);
            }
        });
        imageDelete.setTag(tag);
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLocalFile(v);
            }
        });
        imageDownload.setTag(tag);
        imageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redownloadFile(v);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are raw pixel values, not density-scaled.
        params.setMargins(30, 20, 30, 20);
        row.setLayoutParams(params);
        return row;
    }

    /**
     * Downloads the remote URL to the remote URL path, then acts on the flags: share copies the
     * result to localPath and sends it, open only shows a toast, and with neither set a viewer
     * chosen by fileType is opened. openFileViewer calls it with both flags false, redownloadFile
     * with open true and shareFile with share true.
     */
    public void downloadFile(final FileInfo info, final String localPath, final int fileType, final ImageView imageDelete, final ImageView imageDownload, final boolean share, final boolean open) {
        try {
            // Offline, a snackbar is shown and no download starts.
            if (AppUtils2.isNetworkAvailable()) {
                // Long.parseLong throws on a non-numeric size; the outer catch logs it and nothing
                // is downloaded.
                DownloadTask task = new DownloadTask(this, false, false, info.getRemoteURL(), info.getRemoteURLPath(), fileType, Long.parseLong(info.getSize()), TAG);
                task.execute();
                task.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean b) {
                        try {
                            if (b) {
                                // The success branch acts only when AppUtils2.isPdfFile accepts
                                // the path; any other path on success gets the generic error
                                // toast.
                                if (AppUtils2.isPdfFile(info.getRemoteURLPath())) {
                                    if (!share && !open) {
                                        // Every caller in this class passes fileType 4, which
                                        // routes back through openFileViewer; since the path was
                                        // just accepted as a PDF, that starts a PDF viewer
                                        // activity for the downloaded file.
                                        if (fileType == 4) {
                                            openFileViewer(info, fileType, imageDelete, imageDownload, share, open);
                                        } else {
                                            if (fileType == 1) {
                                                Intent intent = new Intent(SalesAssistFullDetailActivity.this, VideoFullScreenActivity.class);
                                                intent.putExtra("id", salesId);
                                                intent.putExtra("category", "mobcast");
                                                intent.putExtra("path", info.getRemoteURLPath());
                                                intent.putExtra("filelink", info.getRemoteURL());
                                                intent.putExtra("filesize", info.getSize());
                                                intent.putExtra("fileid", info.getFileID());
                                                intent.putExtra("moduleId", moduleId);
                                                startActivity(intent);
                                                AppUtils.applyForwardTransition(SalesAssistFullDetailActivity.this);
                                            } else if (fileType == 3) {
                                                // Word, Excel and PowerPoint types are handed to
                                                // FileShareHelper with the MIME type and target
                                                // package name given on each line.
                                                FileShareHelper.openFile(SalesAssistFullDetailActivity.this, info.getRemoteURLPath(), "application/msword", "com.infraware.office.link");
                                            } else if (fileType == 6) {
                                                FileShareHelper.openFile(SalesAssistFullDetailActivity.this, info.getRemoteURLPath(), "application/vnd.ms-excel", "com.infraware.office.link");
                                            } else if (fileType == 5) {
                                                FileShareHelper.openFile(SalesAssistFullDetailActivity.this, info.getRemoteURLPath(), "application/vnd.ms-powerpoint", "com.infraware.office.link");
                                            }
                                        }
                                    }

                                    // The file now exists locally, so the row offers delete
                                    // instead of download.
                                    imageDelete.setVisibility(View.VISIBLE);
                                    imageDownload.setVisibility(View.GONE);

                                    if (share) {
                                        // The share copy goes to localPath, and the file is sent
                                        // only if the copy succeeds.
                                        if (AppUtils2.copyFile(new File(info.getRemoteURLPath()), new File(localPath))) {
                                            shareFileIntent(localPath, fileType);
                                        }
                                    }
                                    if (open) {
                                        AppUtils.showToast(SalesAssistFullDetailActivity.this, "File Downloaded!");
                                    }
                                } else {
                                    AppUtils.showToast(SalesAssistFullDetailActivity.this, getResources().getString(R.string.error_msg));
                                }
                            } else {
                                AppUtils.showToast(SalesAssistFullDetailActivity.this, getResources().getString(R.string.error_msg));
                                // On failure the delete icon is hidden; the download icon is left
                                // as it was.
                                imageDelete.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else {
                AppUtils2.showSnackbar(this, rootLayout, getResources().getString(R.string.network_error), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the title and HTML description from the first row of the entry cursor, which the
     * caller closes, then queries the entry's files by the same id and module id. A null or empty
     * cursor leaves the fields unset and builds neither the carousels nor the file rows.
     */
    public final void loadSalesAssistData(Cursor salesCursor) {
        if (salesCursor != null && salesCursor.getCount() > 0) {
            salesCursor.moveToFirst();
            salesTitle = salesCursor.getString(salesCursor.getColumnIndex("_sales_assist_title"));
            salesDesc = salesCursor.getString(salesCursor.getColumnIndex("_sales_assist_desc"));
            Cursor cursor = getContentResolver().query(SalesAssistFileUris.CONTENT_URI, null, "_sales_assist_file_tag_id=? AND _sales_assist_file_module_id=?", new String[]{salesId, moduleId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Replaces the initial empty list only when at least one file row was returned.
                files = FileInfo.retrieveProductFromDatabase(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            // updateLists receives the list for the carousels, while populateFiles reads the files
            // field directly for the PDF rows.
            updateLists(files);
            populateFiles();
        }
    }

    /**
     * Builds the error text for the mobile field; a length other than ten, such as "12345",
     * returns the generic message, and empty input or an exception falls through to the same
     * generic text.
     */
    public final String getMobileError(String mobile) {
        try {
            if (!TextUtils.isEmpty(mobile.toString())) {
                if (mobile.length() != 10) {
                    return "Please enter valid Mobile Number";
                } else if (mobile.substring(0).equalsIgnoreCase("7") || mobile.substring(0).equalsIgnoreCase("8") || mobile.substring(0).equalsIgnoreCase("9")) {

                } else {
                    return "Please enter valid Mobile Number which should start with 7, 8 or 9";
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "Please enter valid Mobile Number";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyBackTransition(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history, so links followed inside the description are
        // undone before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each extra is read only when present, so a missing one keeps the field's earlier value.
     */
    public final void readIntentExtras() {
        intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            if (intent.hasExtra("id")) {
                salesId = intent.getStringExtra("id");
            }
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
            if (intent.hasExtra("moduleId")) {
                moduleId = intent.getStringExtra("moduleId");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Re-reads all three extras unconditionally, so a missing one becomes null here, then queries
     * the entry and closes the cursor once loadSalesAssistData has used it.
     */
    public final void loadSalesAssistFromIntent() {
        intent = getIntent();
        try {
            if (intent != null) {
                salesId = intent.getStringExtra("id");
                title = intent.getStringExtra("title");
                moduleId = intent.getStringExtra("moduleId");
                // Without an id nothing can be queried, so the screen closes with the back
                // transition.
                if (!TextUtils.isEmpty(salesId)) {
                    Cursor cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_id=? AND _sales_assist_module_id=?", new String[]{salesId, moduleId}, null);
                    loadSalesAssistData(cursor);
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            }
            // The screen visit is recorded even when the screen is about to finish.
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().screenVisited("Product Detail", null, title, null);
            }
        } catch (Exception e) {
            // Any failure while loading also closes the screen, so it is never left half-built.
            Logger.error(TAG, e);
            finish();
            AppUtils.applyBackTransition(this);
        }
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.top_toolbar);
        toolbarTitle = findViewById(R.id.top_toolbar_title_text_view);
        // Cleared here; populateFiles sets it to the title extra once the data is loaded.
        toolbarTitle.setText("");
        backButton = findViewById(R.id.back_image_View);
        setToolbar(toolbar);
    }

    public final void initViews() {
        try {
            rootLayout = findViewById(R.id.root_layout);
            videoRecycler = findViewById(R.id.recycler_videos);
            imageRecycler = findViewById(R.id.recycler_images);
            fileListLayout = findViewById(R.id.layout_files);
            titleText = findViewById(R.id.textTitle);
            webView = findViewById(R.id.webView);
            shareButton = findViewById(R.id.buttonShare);

            videoRecycler.setHasFixedSize(true);
            LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this);
            videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoRecycler.setLayoutManager(videoLayoutManager);
            // moduleId is passed at construction, which is why readIntentExtras must run before
            // initViews.
            videoAdapter = new FileInfoAdapter(this, moduleId, "-1");
            videoRecycler.setAdapter(videoAdapter);
            // With 60 px side padding and clipToPadding off, items scroll into the padding so
            // neighbouring items show at the edges; a PagerSnapper is attached to each list.
            videoRecycler.setClipToPadding(false);
            videoRecycler.setPadding(60, 0, 60, 0);
            new PagerSnapper().attach(videoRecycler);

            imageRecycler.setHasFixedSize(true);
            LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
            imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(imageLayoutManager);
            imageAdapter = new FileListAdapter(this, moduleId, "-1");
            imageRecycler.setAdapter(imageAdapter);
            imageRecycler.setClipToPadding(false);
            imageRecycler.setPadding(60, 0, 60, 0);
            new PagerSnapper().attach(imageRecycler);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupWebView() {
        try {
            webView.setWebChromeClient(new ChromeClient());
            webView.setWebViewClient(new ViewClient());
            try {
                if (AppUtils.isHoneycombOrAbove()) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setSaveFormData(true);
                    webView.getSettings().setSavePassword(true);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // Inserts a viewport meta tag after every "<html>" so the description scales to the
            // device width; a description without that exact lowercase tag gets no viewport, and a
            // null description throws here and is logged, leaving the WebView empty.
            salesDesc = salesDesc.replaceAll("<html>", "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.1\">");
            // With a null base URL, relative links in the description have no page address to
            // resolve against.
            webView.loadDataWithBaseURL(null, salesDesc, "text/html", "UTF-8", null);

            // Returning true consumes every long click, so the WebView's own long-press handling
            // such as text selection never starts.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webView.setLongClickable(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The page start and finish hooks are left empty; only link handling is overridden.
     */
    public class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keep navigation inside this WebView
            view.loadUrl(url);
            return false;
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, int progress) {
        }
    }

    public final boolean isValidEmailList(String listName) {
        try {
            if (listName.contains(",")) {
                String[] emailStr = listName.split(",");
                boolean valid = false;
                for (int i = 0; i < emailStr.length; i++) {
                    if (Patterns.EMAIL_ADDRESS.matcher(emailStr[i]).matches()) {
                        if (i == 0) {
                            valid = true;
                        }
                    } else {
                        valid = false;
                    }
                }
                return valid;
            } else if (Patterns.EMAIL_ADDRESS.matcher(listName.toString()).matches()) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    public final boolean isValidName(String name) {
        return true;
    }

    /**
     * On Android 5.0 and later, a path accepted by isPdfFile opens PdfRendererActivity directly,
     * and other paths go to downloadFile with the remote URL path as the target. Below 5.0 every
     * file opens PdfViewerActivity without a PDF check, with the path also passed under that
     * viewer's file-name extra.
     */
    public final void openFileViewer(FileInfo info, int fileType, ImageView imageDelete, ImageView imageDownload, boolean share, boolean open) {
        try {
            if (AppUtils.isLollipopOrLater()) {
                if (AppUtils2.isPdfFile(info.getRemoteURLPath())) {
                    Intent intent = new Intent(this, PdfRendererActivity.class);
                    intent.putExtra("id", salesId);
                    intent.putExtra("category", "mobcast");
                    intent.putExtra("path", info.getRemoteURLPath());
                    intent.putExtra("filelink", info.getRemoteURL());
                    intent.putExtra("filesize", info.getSize());
                    intent.putExtra("fileid", info.getFileID());
                    intent.putExtra("moduleId", moduleId);
                    startActivity(intent);
                    AppUtils.applyForwardTransition(this);
                } else {
                    downloadFile(info, info.getRemoteURLPath(), fileType, imageDelete, imageDownload, share, open);
                }
            } else {
                Intent intent = new Intent(this, PdfViewerActivity.class);
                intent.putExtra("id", salesId);
                intent.putExtra("category", "mobcast");
                intent.putExtra("path", info.getRemoteURLPath());
                intent.putExtra("filelink", info.getRemoteURL());
                intent.putExtra("filesize", info.getSize());
                intent.putExtra("fileid", info.getFileID());
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", info.getRemoteURLPath());
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Deletes the local copy at the remote URL path and swaps the row back to offering download;
     * the file stays in the files list, so the row remains.
     */
    public final void removeLocalFile(View view) {
        try {
            HashMap<Integer, Object> tag = (HashMap<Integer, Object>) view.getTag();
            FileInfo fileInfo = (FileInfo) tag.get(1);
            ImageView imageDelete = (ImageView) tag.get(2);
            ImageView imageDownload = (ImageView) tag.get(3);
            AppUtils2.deleteFileOrDirectory(new File(fileInfo.getRemoteURLPath()));
            imageDelete.setVisibility(View.GONE);
            imageDownload.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Downloads only when no local copy exists; open is true, so on success the row switches to
     * delete and a toast appears, but no viewer is launched.
     */
    public final void redownloadFile(View view) {
        try {
            HashMap<Integer, Object> tag = (HashMap<Integer, Object>) view.getTag();
            FileInfo fileInfo = (FileInfo) tag.get(1);
            ImageView imageDelete = (ImageView) tag.get(2);
            ImageView imageDownload = (ImageView) tag.get(3);
            if (!isFileAvailable(fileInfo.getRemoteURLPath())) {
                downloadFile(fileInfo, fileInfo.getRemoteURLPath(), 4, imageDelete, imageDownload, false, true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Both the file name and the open icon lead here, and the file is opened through
     * openFileViewer with share and open false.
     */
    public final void onFileTapped(View v) {
        HashMap<Integer, Object> tag = (HashMap<Integer, Object>) v.getTag();
        FileInfo fileInfo = (FileInfo) tag.get(1);
        ImageView imageDelete = (ImageView) tag.get(2);
        ImageView imageDownload = (ImageView) tag.get(3);
        openFileViewer(fileInfo, 4, imageDelete, imageDownload, false, false);
    }

    /**
     * Shares a copy at a path built from the file name plus ".pdf": a local file is copied and
     * sent at once, while a missing one is downloaded with share true so that downloadFile copies
     * and sends it afterwards.
     */
    public final void shareFile(View view) {
        try {
            HashMap<Integer, Object> tag = (HashMap<Integer, Object>) view.getTag();
            FileInfo fileInfo = (FileInfo) tag.get(1);
            ImageView imageDelete = (ImageView) tag.get(2);
            ImageView imageDownload = (ImageView) tag.get(3);
            if (!TextUtils.isEmpty(fileInfo.getRemoteURLPath())) {
                String filePath = AppUtils2.getLocalFilePath(3, false, fileInfo.getName() + ".pdf");
                if (isFileAvailable(fileInfo.getRemoteURLPath())) {
                    requestStoragePermission();
                    if (AppUtils2.copyFile(new File(fileInfo.getRemoteURLPath()), new File(filePath))) {
                        shareFileIntent(filePath, 4);
                    }
                } else {
                    downloadFile(fileInfo, filePath, 4, imageDelete, imageDownload, true, false);
                }


                // The share is logged as soon as it starts, whether or not a pending download
                // later succeeds.
                if (MixPanel.getInstance() != null)
                    MixPanel.getInstance().actionPerformed("File Shared", null, null, title, fileInfo.getName(), fileInfo.getFileID(), fileInfo.getType(), null, null, null, null, null, null, AppUtils2.getModuleName(moduleId), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void sendEmail(final AlertDialogBuilder dialogBuilder, String name, String email, String company, String mobile, String notes, ArrayList<FileInfo> files) {
        try {
            // Joins quoted file names, so files named Brochure and Specs give "Brochure","Specs".
            String fileIDs = "";
            for (int i = 0; i < files.size(); i++) {
                FileInfo fileInfo = files.get(i);
                if (i != 0) {
                    fileIDs = fileIDs + ",";
                }
                fileIDs = fileIDs + "\"" + fileInfo.getName() + "\"";
            }
            // No selected files yields an empty string and nothing is sent, which also covers a
            // dialog that had no shareable rows.
            if (TextUtils.isEmpty(fileIDs)) {
                return;
            }
            if (email == null) {
                email = " ";
            }
            email = email.replaceAll("\\s+", "");
            if (AppUtils2.isNetworkAvailable()) {
                JSONObject postData = ApiRequestBuilder.buildAttachmentsRequest(name, email, mobile, notes, company, String.valueOf(moduleId), salesId, fileIDs);
                ApiTask task = new ApiTask(this, true, getResources().getString(R.string.loading), postData, "https://app.example/api/product-portfolio/share", 1, TAG);
                // On Honeycomb and later the task runs on the shared thread pool instead of the
                // default serial executor.
                if (AppUtils.isHoneycombOrAbove()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    task.execute();
                }
                task.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A success response shows the server message and closes the dialog;
                            // otherwise the dialog stays open so the fields can be corrected.
                            if (AppUtils2.isSuccessResponse(response)) {
                                AppUtils.showToast(SalesAssistFullDetailActivity.this, AppUtils2.getResponseMessage(response));
                                dialogBuilder.dismiss();
                            }
                            if (!TextUtils.isEmpty(AppUtils2.parseErrorMessage(response))) {
                                // An error message equal to the email_sent_success string is
                                // replaced by the sales_share_email_sent text; any other message
                                // is shown as received.
                                if (AppUtils2.parseErrorMessage(response).equalsIgnoreCase(ApplicationLoader.getInstance().getResources().getString(R.string.email_sent_success))) {
                                    Toast.makeText(SalesAssistFullDetailActivity.this, ApplicationLoader.getInstance().getResources().getString(R.string.sales_share_email_sent), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(SalesAssistFullDetailActivity.this, AppUtils2.parseErrorMessage(response), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

                // Logged once the request is started, before any response arrives.
                if (MixPanel.getInstance() != null)
                    MixPanel.getInstance().actionPerformed("Email Sent", null, fileIDs, null, null, null, null, null, null, null, null, null, null, AppUtils2.getModuleName(moduleId), null, null, title);
            } else {
                Toast.makeText(this, getResources().getString(R.string.network_error_1), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Splits files by type, ignoring case, into images and videos; other types such as pdf are
     * left to populateFiles. Each carousel is hidden when its list is empty, so one image and two
     * PDFs show the image carousel and hide the video one. A file with a null type throws, and the
     * exception is logged, leaving both carousels as they were.
     */
    public final void updateLists(ArrayList<FileInfo> files) {
        try {
            requestStoragePermission();
            ArrayList<FileInfo> videos = new ArrayList<>();
            ArrayList<FileInfo> images = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                FileInfo info = files.get(i);
                if (info.getType().equalsIgnoreCase("image")) {
                    images.add(info);
                } else if (info.getType().equalsIgnoreCase("video")) {
                    videos.add(info);
                }
            }
            if (videoAdapter != null) {
                videoAdapter.setFiles(videos);
            }
            if (videos.size() > 0) {
                videoRecycler.setVisibility(View.VISIBLE);
            } else {
                videoRecycler.setVisibility(View.GONE);
            }
            if (imageAdapter != null) {
                imageAdapter.setFiles(images);
            }
            if (images.size() > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
            } else {
                imageRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void populateFiles() {
        try {
            // The WebView is loaded here because this runs only after salesDesc has been read.
            setupWebView();
            // Rows are rebuilt from scratch, so a repeated call does not duplicate them.
            fileListLayout.removeAllViews();

            // The share button is shown only when at least one pdf may be shared
            boolean shared = false;
            for (int i = 0; i < files.size(); i++) {
                FileInfo file = files.get(i);
                if (file.getType().equalsIgnoreCase("pdf")) {
                    // Once true, shared stays true: a sharing PDF followed by a non-sharing PDF
                    // still leaves it true, while a list of only images and videos leaves it
                    // false.
                    if (shared || file.getIsSharing()) {
                        shared = true;
                    }
                    View row = createFileRow(file);
                    fileListLayout.addView(row);
                }
            }
            if (files.size() > 0) {
                if (shared) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
            } else {
                shareButton.setVisibility(View.GONE);
            }
            toolbarTitle.setText(title);
            titleText.setText(salesTitle);
            // A missing entry title hides the title view instead of leaving an empty gap.
            if (TextUtils.isEmpty(salesTitle)) {
                titleText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e);
        }
    }

    public final void setupRipple() {
        try {
            applyWhiteRipple(shareButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void applyWhiteRipple(View parent) {
        try {
            // Wraps parent in a ripple layout with a white ripple at 20% alpha drawn over the
            // content and a fully transparent background, so the view keeps its own look.
            MaterialRippleLayout.RippleBuilder builder = MaterialRippleLayout.createFor(parent);
            builder.setRippleColor(Color.parseColor("#ffffff"));
            builder.setRippleAlpha(0.2f);
            builder.setRippleHover(true);
            builder.setRippleOverlay(true);
            builder.setRippleBackground(Color.parseColor("#00000000"));
            builder.create();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindListeners() {
        try {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility check means a hidden share button never opens the dialog even
                    // if a click reaches it.
                    if (shareButton.getVisibility() == View.VISIBLE) {
                        openEmailDialog();
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(SalesAssistFullDetailActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home item behaves like the back button, closing with the back transition.
        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Tracked on every resume, not only on first creation.
            ScreenTracker.trackScreen("SalesAssist Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run after initViews and initToolbar, because it uses shareButton and backButton.
     */
    public final void setupViews() {

        setupRipple();
        bindListeners();
    }

    public void shareFileIntent(String filePath, int fileType) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String mimeType = "application/pdf";
            if (fileType == 1) {
                mimeType = "video/*";
            }
            sendIntent.setType(mimeType);
            File file = new File(filePath);
            Uri uri;
            // From Android 7.0, file URIs cannot be shared with other apps, so a FileProvider URI
            // with the package name as authority is used and read access is granted to the
            // receiver; older versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(SalesAssistFullDetailActivity.this, getApplicationContext().getPackageName(), file);
                sendIntent.setDataAndType(uri, mimeType);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, "Share to"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the email dialog with one checkbox row for each PDF marked for sharing; each row is
     * tagged with its FileInfo so that the send handler can collect the checked files in display
     * order.
     */
    public final void openEmailDialog() {
        try {
            View view;
            AlertDialogBuilder.DialogBuilder dialogBuilder = new AlertDialogBuilder.DialogBuilder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.send_email));
            dialogBuilder.setContent(AppUtils2.getEmailMessage());
            dialogBuilder.setCustomView(R.layout.dialog_send_email, true);
            dialogBuilder.setCancelable(true);
            final AlertDialogBuilder dialog = dialogBuilder.show();

            view = dialog.getCustomView();

            final AppCompatEditText editName = view.findViewById(R.id.editName);
            final AppCompatEditText editEmail = view.findViewById(R.id.editEmail);
            final AppCompatEditText editCompany = view.findViewById(R.id.editCompany);
            final AppCompatEditText editMobile = view.findViewById(R.id.editMobile);
            final AppCompatEditText editNotes = view.findViewById(R.id.editNotes);
            final CheckBox checkProduct = view.findViewById(R.id.checkProduct);
            final CheckBox checkService = view.findViewById(R.id.checkService);
            final Button buttonSend = view.findViewById(R.id.buttonSend);
            // The product and service checkboxes in the shared layout are not used on this screen.
            checkProduct.setVisibility(View.GONE);
            checkService.setVisibility(View.GONE);

            final LinearLayout layoutFiles = view.findViewById(R.id.layout_share_files);
            // Clears any rows left in the layout before the file rows are added.
            layoutFiles.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < files.size(); i++) {
                FileInfo fileInfo = files.get(i);
                if (fileInfo.getType().equalsIgnoreCase("pdf")) {
                    if (fileInfo.getIsSharing()) {
                        View view1 = layoutInflater.inflate(R.layout.item_file_share, null);
                        CheckBox checkFile = view1.findViewById(R.id.checkFile);
                        checkFile.setText(fileInfo.getName());
                        view1.setTag(fileInfo);
                        layoutFiles.addView(view1);
                    }
                }
            }

            applyWhiteRipple(buttonSend);

            buttonSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean valid = true;
                        // Name is required; only this check also shows a toast next to the field
                        // error.
                        if (TextUtils.isEmpty(editName.getText().toString())) {
                            editName.setError("Please enter Name");
                            Toast.makeText(SalesAssistFullDetailActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                            valid = false;
                        } else {
                            editName.setError(null);
                        }
                        if (TextUtils.isEmpty(editEmail.getText().toString())) {
                            editEmail.setError("Please enter Email Address");
                            valid = false;
                        } else {
                            editEmail.setError(null);
                        }

                        // An address list containing commas is validated with whitespace removed;
                        // an invalid list returns at once, so the file check and the send are
                        // skipped.
                        if (editEmail.getText().toString().contains(",")) {
                            if (isValidEmailList(editEmail.getText().toString().replaceAll("\\s+", ""))) {

                            } else {
                                editEmail.setError("Please enter valid Email Address");
                                return;
                            }
                        } else {
                            // A single address is pattern-checked only when present, since an
                            // empty field was already flagged above.
                            if (!TextUtils.isEmpty(editEmail.getText().toString()) && !Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString()).matches()) {
                                editEmail.setError("Please enter valid Email Address");
                                valid = false;
                            }
                        }

                        if (!TextUtils.isEmpty(editMobile.getText().toString())) {
                            if (!isValidName(editMobile.getText().toString())) {
                                editMobile.setError(getMobileError(editMobile.getText().toString()));
                                valid = false;
                            }
                        }

                        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
                        for (int i = 0; i < layoutFiles.getChildCount(); i++) {
                            View childView = layoutFiles.getChildAt(i);
                            CheckBox checkFile = childView.findViewById(R.id.checkFile);
                            if (checkFile.isChecked()) {
                                FileInfo fileInfo = (FileInfo) childView.getTag();
                                files.add(fileInfo);
                            }
                        }

                        // When shareable rows exist, at least one must be checked; the toast
                        // wording depends on whether one row or several are shown.
                        if (layoutFiles.getChildCount() > 0) {
                            if (files.size() == 0) {
                                if (layoutFiles.getChildCount() > 1) {
                                    Toast.makeText(SalesAssistFullDetailActivity.this, "Please select at least one file", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SalesAssistFullDetailActivity.this, "Please select file", Toast.LENGTH_SHORT).show();
                                }
                                valid = false;
                            }
                        }

                        if (valid) {
                            // Blank mobile and notes are passed as empty strings; with no
                            // shareable rows, files is empty and sendEmail returns without
                            // sending.
                            sendEmail(dialog, editName.getText().toString(), editEmail.getText().toString(), editCompany.getText().toString(), TextUtils.isEmpty(editMobile.getText().toString()) ? "" : editMobile.getText().toString(), TextUtils.isEmpty(editNotes.getText().toString()) ? "" : editNotes.getText().toString(), files);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            // Recorded when the dialog opens, not when an email is sent.
            ScreenTracker.trackEvent("Sales Assist Send Email", "Sales Assist Send Email");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
