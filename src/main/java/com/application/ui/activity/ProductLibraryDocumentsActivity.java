/*
 * Lists the files held by a Universal object passed in the launching intent and opens each one in
 * a viewer chosen by its file type. onCreate reads the extra, binds the views, themes the toolbar
 * and button, and then builds the adapter and fills it from the same Universal. onFileClicked
 * either opens a file at once or first downloads it to its local path with a DownloadTask.
 * openFile then starts a viewer activity, or hands office documents to FileShareHelper and marks
 * them read. The clear action deletes the local copy of every file in the Universal's list.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.Universal;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BroadcastStore;
import unnamed.FileListAdapter2;
import unnamed.DownloadTask;
import unnamed.FileContract;
import unnamed.FileShareHelper;
import unnamed.Logger;
import unnamed.ThemeManager;
import unnamed.UserReportManager;

public class ProductLibraryDocumentsActivity extends BaseActivity {

    private static final String TAG = ProductLibraryDocumentsActivity.class.getSimpleName();

    private Toolbar toolbar;
    private AppCompatTextView emptyTitle, emptySubtitle;
    private AppCompatButton downloadButton;

    private FileListAdapter2 adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    /**
     * Starts as an empty Universal so setupToolbar's getters have an object to call even when no
     * extra was passed. It is the single source for the file list, module ID, broadcast ID and
     * title used by every method below.
     */
    private Universal universal = new Universal();
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_library_documents);

        applyWindowSetup();

        readIntentExtras();

        bindViews();
        setupToolbar();
        // Depends on setupToolbar having assigned the toolbar field first.
        setupLibraryHelper();
        setupDownloadButton();

        setupClickListeners();

        setupLayoutManager();
        setupAdapter();

    }

    private void setupLibraryHelper() {
        try {
            // A theming failure is only logged; the screen keeps loading.
            ThemeManager.getInstance(ProductLibraryDocumentsActivity.this).applyToolbarTheme(ProductLibraryDocumentsActivity.this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void readIntentExtras() {
        try {
            // Without the extra, the default empty Universal from the field initializer is kept.
            if (getIntent().hasExtra("universal_object"))
                universal = (Universal) getIntent().getParcelableExtra("universal_object");

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);

            LinearLayout clearLayout = findViewById(R.id.layout_clear);

            AppCompatTextView titleView = findViewById(R.id.toolbarTitleFont);

            backButton = findViewById(R.id.backButton);

            // TextUtils.isEmpty covers both null and "", so either case falls back to the title
            // looked up from the module ID.
            titleView.setText(TextUtils.isEmpty(universal.getTitle()) ? AppUtils2.getModuleTitle(universal.getModuleID()) : universal.getTitle());

            titleView.setTextColor(getResources().getColor(R.color.text_color_white));

            setSupportActionBar(toolbar);

            clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the positive button runs clearAllData; Cancel has an empty handler, so
                    // it, like a cancel by back press, just closes the dialog.
                    AlertDialog2.AlertDialogBuilder alertDialogBuilder = new AlertDialog2.AlertDialogBuilder(ProductLibraryDocumentsActivity.this);
                    alertDialogBuilder.setTitle("Are you sure?");
                    alertDialogBuilder.setMessage("It will clear all downloaded data of following list.");
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("OK, Delete All", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            clearAllData();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();

                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void bindViews() {
        try {
            recyclerView = findViewById(R.id.recyclerView);
            emptyLayout = findViewById(R.id.emptyLayout);
            emptyTitle = findViewById(R.id.emptyTitle);
            emptySubtitle = findViewById(R.id.emptySubtitle);
            downloadButton = findViewById(R.id.downloadButton);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupDownloadButton() {
        try {
            // Relies on bindViews having already found downloadButton.
            applyButtonTheme(downloadButton);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The same list feeds both the adapter and the empty-view decision, so they always reflect one
     * snapshot of universal. Any exception is logged and nothing is rethrown.
     */
    private void updateList(Universal universalValue) {
        try {
            adapter.setFiles(universalValue.getmArrayListFileInfo());

            updateEmptyView(universalValue.getmArrayListFileInfo().size());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * i is the item count. For example, 3 files hide the empty layout, while 0 files set the fixed
     * texts and show it.
     */
    private void updateEmptyView(int i) {
        if (i > 0) {
            emptyLayout.setVisibility(View.GONE);

        } else {
            emptyTitle.setText("It looks empty here!");
            emptySubtitle.setText("Please try again after sometime.");

            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setupLayoutManager. updateList then loads universal's files and sets the
     * empty view.
     */
    private void setupAdapter() {
        adapter = new FileListAdapter2(this);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        updateList(universal);

    }

    private void setupLayoutManager() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClickListeners() {
        // Pressing this only reloads the list from the current universal; it starts no download.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateList(universal);
            }
        });
        // backButton is assigned in setupToolbar, which runs earlier in onCreate.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Every other type opens only when its local copy exists at getRemoteURLPath; otherwise it is
     * downloaded first. For example, type 4 with no local file goes to downloadThenOpen, which
     * opens it after the download completes.
     */
    public void onFileClicked(FileInfo fileInfo) {
        int type = AppUtils2.getFileType(fileInfo.getType());

        // these types are opened without a downloaded local file
        if (type == 28 || type == 27 || type == 2
                || type == 1 || isFileAvailable(fileInfo.getRemoteURLPath())) {
            this.openFile(type, fileInfo);

        } else {
            downloadThenOpen(fileInfo, type);
        }
    }

    /**
     * Without a network, only a message is shown. The size string is parsed with Long.parseLong,
     * so a non-numeric size throws, and the catch below logs it with no message to the user.
     */
    private void downloadThenOpen(FileInfo fileInfo, int type) {
        try {
            if (AppUtils2.isNetworkAvailable()) {

                DownloadTask downloadTask = new DownloadTask(this, false, false, fileInfo.getRemoteURL(),
                        fileInfo.getRemoteURLPath(), type,
                        Long.parseLong(fileInfo.getSize()), TAG);

                downloadTask.execute();

                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success) {
                        // A success flag alone is not enough; the file must also exist at its
                        // local path before it is opened. Otherwise the generic error message is
                        // shown.
                        if (success && isFileAvailable(fileInfo.getRemoteURLPath())) {
                            openFile(type, fileInfo);
                        } else {
                            AppUtils.showMessage(ProductLibraryDocumentsActivity.this, getResources().getString(R.string.something_went_wrong));
                        }
                    }

                });
            } else {

                AppUtils.showMessage(ProductLibraryDocumentsActivity.this, getResources().getString(R.string.no_network_open_document));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same download as downloadThenOpen, but the caller's listener decides what happens on
     * completion, and nothing is opened here.
     */
    public void downloadFile(FileInfo fileInfo, DownloadTask.DownloadListener downloadListener) {
        try {
            int type = AppUtils2.getFileType(fileInfo.getType());

            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask downloadTask = new DownloadTask(this, false, false, fileInfo.getRemoteURL(),
                        fileInfo.getRemoteURLPath(), type,
                        Long.parseLong(fileInfo.getSize()), TAG);

                downloadTask.execute();

                downloadTask.setDownloadListener(downloadListener);

            } else {
                AppUtils.showMessage(ProductLibraryDocumentsActivity.this, getResources().getString(R.string.no_network_open_document));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Types 2, 1, 0 and 4 build an intent for a viewer activity. Types 5, 3 and 6 are opened
     * through FileShareHelper with their own MIME type and then marked read. Types 27 and 28 start
     * the web view themselves. Any other type does nothing.
     */
    private void openFile(int type, FileInfo fileInfo) {
        try {
            // Stays null for the types handled inline (office and web), so the shared block near
            // the end is skipped for them.
            Intent intent = null;
            switch (type) {
                case 2:
                    intent = new Intent(this, AudioFullScreenActivity.class);
                    intent.putExtra("path", fileInfo.getRemoteURLPath());
                    intent.putExtra("filelink", fileInfo.getRemoteURL());
                    intent.putExtra("filesize", fileInfo.getSize());

                    intent.putExtra("id", universal.getBroadcastID());
                    // Intent extras with the same key are replaced, so this "category", like "id",
                    // "position" and "IsRead", is overwritten by the shared block after the
                    // switch.
                    intent.putExtra("category", AppUtils2.getModuleCategory(universal.getModuleID()));
                    intent.putExtra("time", 0);
                    intent.putExtra("IsRead", fileInfo.getIsRead());

                    intent.putExtra("object", fileInfo);
                    break;
                case 1:
                    intent = new Intent(this, VideoFullScreenActivity.class);
                    intent.putExtra("path", fileInfo.getRemoteURLPath());
                    intent.putExtra("filelink", fileInfo.getRemoteURL());
                    intent.putExtra("filesize", fileInfo.getSize());

                    intent.putExtra("time", 0);
                    intent.putExtra("id", universal.getBroadcastID());
                    intent.putExtra("category", AppUtils2.getModuleCategory(universal.getModuleID()));
                    intent.putExtra("IsRead", fileInfo.getIsRead());
                    intent.putExtra("object", fileInfo);
                    break;

                case 0:
                    intent = new Intent(this, ImageFullScreenActivity.class);

                    ArrayList<FileInfo> images = new ArrayList<>();
                    // The image viewer always receives a one-element list with position 0.
                    images.add(fileInfo);

                    intent.putExtra("object", images);
                    intent.putExtra("position", 0);
                    break;

                case 4:

                    // The version check picks PdfRendererActivity on Lollipop or later, and
                    // PdfViewerActivity with the file name extra otherwise.
                    if (AppUtils.isLollipopOrLater()) {
                        intent = new Intent(this, PdfRendererActivity.class);
                        intent.putExtra("path", fileInfo.getRemoteURLPath());
                        intent.putExtra("filelink", fileInfo.getRemoteURL());
                        intent.putExtra("filesize", fileInfo.getSize());
                    } else {
                        intent = new Intent(this, PdfViewerActivity.class);
                        intent.putExtra("path", fileInfo.getRemoteURLPath());
                        intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", fileInfo.getRemoteURLPath());
                    }
                    intent.putExtra("IsRead", fileInfo.getIsRead());
                    intent.putExtra("object", fileInfo);
                    break;

                case 5:
                    // FileShareHelper is only called when the local copy exists.
                    if (isFileAvailable(fileInfo.getRemoteURLPath()))
                        FileShareHelper.openFile(this, fileInfo.getRemoteURLPath(), "application/vnd.ms-powerpoint", "com.infraware.office.link");
                    markAsRead(fileInfo);
                    break;

                case 3:

                    if (isFileAvailable(fileInfo.getRemoteURLPath()))
                        FileShareHelper.openFile(this, fileInfo.getRemoteURLPath(), "application/msword", "com.infraware.office.link");
                    markAsRead(fileInfo);
                    break;

                case 6:
                    if (isFileAvailable(fileInfo.getRemoteURLPath()))
                        FileShareHelper.openFile(this, fileInfo.getRemoteURLPath(), "application/vnd.ms-excel", "com.infraware.office.link");
                    markAsRead(fileInfo);
                    break;

                case 27:
                    openWebView(fileInfo.getRemoteURL(), fileInfo);
                    break;

                case 28:
                    openWebView(fileInfo.getRemoteURL(), fileInfo);
                    break;
            }

            // Adds the extras common to all viewer intents. Where a key was already set in the
            // switch, the value here wins, for example "category" always ends as
            // "ExtendedProductPortfolio".
            if (intent != null) {
                intent.putExtra("IsRead", fileInfo.getIsRead());
                intent.putExtra("position", 0);
                intent.putExtra("universal_object", universal);
                intent.putExtra("category", "ExtendedProductPortfolio");
                intent.putExtra("fileid", fileInfo.getFileID());
                intent.putExtra("id", universal.getBroadcastID());
                intent.putExtra("moduleId", universal.getModuleID());
                // Concatenating with "" passes the module ID as a String.
                intent.putExtra("title", AppUtils2.getModuleTitle("" + universal.getModuleID()));
                startActivity(intent);
                AppUtils.applyForwardTransition(this);
            }

        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    /**
     * Receives the remote URL, not a local path, so web types need no download.
     */
    private void openWebView(String link, FileInfo fileInfo) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("activityTitle", "scorm");
            intent.putExtra("link", link);
            intent.putExtra("position", 0);
            intent.putExtra("category", "ExtendedProductPortfolio");
            intent.putExtra("id", universal.getBroadcastID());
            intent.putExtra("moduleId", universal.getModuleID());
            intent.putExtra("universal_object", universal);
            intent.putExtra("IsRead", fileInfo.getIsRead());
            intent.putExtra("object", fileInfo);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Deletes the local copy at each file's path; the FileInfo entries stay in the list. If a
     * delete throws, the loop stops, the error is logged and no toast appears.
     * notifyDataSetChanged rebinds the rows afterwards.
     */
    private void clearAllData() {
        try {

            if (universal != null) {

                ArrayList<FileInfo> filesInfo = universal.getmArrayListFileInfo();
                for (int i = 0; i < filesInfo.size(); i++) {

                    File file = new File(filesInfo.get(i).getRemoteURLPath());

                    AppUtils2.deleteFileOrDirectory(file);
                }

                Toast.makeText(this, "Successfully cleared all data.", Toast.LENGTH_SHORT).show();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Stores a row keyed by the file ID with _isread set to the string "true" through the
     * FileContract content URI. The FileInfo object itself is not changed here.
     */
    private void markAsRead(FileInfo fileInfo) {
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("_fileid", fileInfo.getFileID());
            contentValues.put("_isread", String.valueOf(true));

            BroadcastStore.getInstance().save(this, getContentResolver(), FileContract.CONTENT_URI, contentValues, false, "", null);

            // The view statistic is sent only for a non-archived Universal whose isFeatureEnabled
            // check passes on the file's IsRead value.
            if (universal != null && !universal.getIsArchived()) {

                if (isFeatureEnabled(fileInfo.getIsRead())) {
                    UserReportManager.updateFileStatistics(fileInfo.getFileID(), Actions.getInstance().getView(), "1");
                }
            }

        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the back transition after the activity finishes.
        super.onBackPressed();

        finish();
        AppUtils.applyBackTransition(this);
    }
}
