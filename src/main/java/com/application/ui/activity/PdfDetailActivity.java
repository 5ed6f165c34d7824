/*
 * Shows one broadcast item that carries one or more PDF files, downloads the current file when it
 * is not stored locally, and opens it in a renderer or viewer activity. onCreate builds the screen
 * in a fixed order. Views are looked up first, then the intent extras yield a Universal object,
 * and bindUniversal copies its fields and file list into activity fields before populateViews
 * fills the views and starts the download, read marking and reporting. The current file lives in
 * remoteUrl, remotePath, fileSize and language. These start from the first file and are swapped by
 * setFileAt when a language chip is tapped, after which reloadDetails downloads the new file and
 * moves the default-file flag in the database. Likes, view counts and read state are written
 * through the content resolver and BroadcastStore, and swipe-to-refresh fetches fresh counts.
 */
package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.ChipsLayout;
import com.application.ui.view.FlowLayout;
import com.application.utils.ApplicationLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import unnamed.TargetNotificationFileContract;
import unnamed.EventTracker;
import unnamed.MobcastContract;
import unnamed.ScreenTracker;
import unnamed.TrainingContract;
import unnamed.AlertDialog2;
import unnamed.MobcastFileContract;
import unnamed.TrainingFileContract;
import unnamed.AppUtils;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.PermissionHelper;
import unnamed.ShareDialog;
import unnamed.AlertType;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.DownloadTask;
import unnamed.ViewCountTask;
import unnamed.Logger;
import unnamed.TargetNotificationContract;
import unnamed.BaseActivity3;
import unnamed.AnalyticsTracker;

/**
 * classto show details of pdf
 */
public class PdfDetailActivity extends BaseActivity3 {
    public static final String logTag = PdfDetailActivity.class.getSimpleName();
    /**
     * Text views found in initViews and filled by populateViews; updateCounts and the like handler
     * later overwrite the view and like counts.
     */
    public AppCompatTextView titleView, byView, viewCountView, likeCountView, descriptionView, fileNameView, pageCountView;
    public RelativeLayout openLayout;
    public LinearLayout chipsContainer;
    public LinearLayout linkLayout;
    public AppCompatButton openButton, readMoreButton;
    /**
     * Like count kept as text; the like handler parses it as an int on each tap, so a null or
     * non-numeric value makes the tap throw and be logged without changing anything.
     */
    public String likeCount;
    public ImageView thumbnail;
    /**
     * Whether the current user has liked the item; read from the Universal object in bindUniversal
     * and toggled by each tap on the like count.
     */
    public boolean isLiked = false;
    public AppCompatTextView note;
    /**
     * Intent that started this activity, stored by loadIntentExtras.
     */
    public Intent intent;
    /**
     * Item category. populateViews, updateDefaultFile and updateCounts compare it
     * case-insensitively with "mobcast", "TargetedNotification" and "training" to pick tables and
     * visibility.
     */
    public String category;
    public String broadcastId;
    public FlowLayout flowLayout;
    /**
     * remoteUrl, remotePath and fileSize describe the file being shown or downloaded.
     * bindUniversal fills them from the first file and setFileAt replaces them; fileSize must
     * parse as a long before any download starts.
     */
    public String remoteUrl, remotePath, fileSize, title, description, viewCount, moduleId, by;
    public String language;
    /**
     * link drives the link row, which is hidden when empty; pageCount is written to a view that
     * populateViews then hides.
     */
    public String link, pageCount;
    /**
     * Name and id of the first file only; setFileAt does not change them, so markFileOpened and
     * the file name shown before a language switch refer to the first file.
     */
    public String fileName, fileId;
    /**
     * Per-file read flag from the first file, replaced by the result of markFileOpened each time
     * the open area is tapped.
     */
    public boolean fileIsRead;
    /**
     * languages, remoteUrls, remotePaths and sizes are parallel lists, one entry per non-null file
     * in file order, so index i in each refers to the same file; setFileAt and the chips rely on
     * this.
     */
    public ArrayList<String> languages = new ArrayList<>();
    public ArrayList<String> remoteUrls = new ArrayList<>();
    public ArrayList<String> remotePaths = new ArrayList<>();
    public ArrayList<String> sizes = new ArrayList<>();
    /**
     * True when opened from a push notification or from the notification center; in either case
     * back navigation also starts the module list screen.
     */
    public boolean fromNotification = false;
    /**
     * When true, populateViews does not start a download for a missing file.
     */
    public boolean autoDownload = false;
    /**
     * Item-level read flag. It gates the view-count increment in markAsRead and is passed to
     * isFeatureEnabled before read and view reports are sent.
     */
    public boolean isRead;
    public FrameLayout rootLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    //FOR READMORE WEB Link
    public String actionUrl, readMoreUrl = "";
    /**
     * Set only by requestStoragePermission on Marshmallow and later; the permission dialog and the
     * result callbacks forward to it.
     */
    public PermissionHelper permissionHelper;
    /**
     * Starts as an empty object and is replaced by the parcelable from the intent; every later
     * step reads the item's data from it.
     */
    public Universal universal = new Universal();
    public boolean fromNotificationCenter = false;

    /**
     * Asks for storage write permission on Marshmallow and later, where runtime permissions apply.
     * The helper reports back through the onPermission callbacks of this class; errors are only
     * logged, so the screen keeps running without the permission.
     */
    public final void requestStoragePermission() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                PermissionHelper mHelper = PermissionHelper.getInstance(this);
                this.permissionHelper = mHelper;
                mHelper.setForceAccepting(false);
                mHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    @Override
    public void onPermissionNeedExplanation(String permission) {
        // Shows the explanation dialog built by createPermissionDialog, whose positive button
        // repeats the request.
        createPermissionDialog(permission).show();
    }

    /**
     * method to setup downloading of pdf
     */
    public final void downloadPdf() {
        // If parsing fileSize throws, the outer catch logs it and no task starts.
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // Starts a download of the current file to remotePath with its size parsed from
                // fileSize. The open button is shown during the download so a failed attempt can
                // be retried, because its click runs this method again.
                DownloadTask downloadTask = new DownloadTask(PdfDetailActivity.this, false, false, remoteUrl, remotePath, 4, Long.parseLong(fileSize), logTag);
                downloadTask.execute();
                openButton.setVisibility(View.VISIBLE);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean isDownloaded) {
                        // The button is hidden only when the task reports success and the file is
                        // really present at remotePath; any other outcome leaves it visible and
                        // shows a toast.
                        if (isDownloaded && isFileAvailable(remotePath)) {
                            openButton.setVisibility(View.GONE);
                        } else {
                            openButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(PdfDetailActivity.this, getResources().getString(R.string.unable_to_load_pdf));
                        }
                    }
                });
            } else {
                // Without a network no task is created and the open button keeps its current
                // visibility.
                AppUtils2.showSnackbar(PdfDetailActivity.this, rootLayout, getResources().getString(R.string.download_no_internet_error), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);

        }
    }

    /**
     * Downloads the file chosen through setFileAt after a language chip tap. It differs from
     * downloadPdf in the success step: it moves the default-file flag to the new language,
     * highlights its chip and shows the name taken from the new path, and it never toggles the
     * open button.
     */
    public final void reloadDetails() {
        if (AppUtils2.isNetworkAvailable()) {
            // A bad fileSize is logged and no download starts, as in downloadPdf.
            long size;
            try {
                size = Long.parseLong(fileSize);
            } catch (NumberFormatException e) {
                Logger.error(logTag, e);
                return;
            }
            DownloadTask downloadTask = new DownloadTask(PdfDetailActivity.this, false, false, remoteUrl, remotePath, 4, size, logTag);
            downloadTask.execute();
            downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean isDownloaded) {
                    // Nothing is updated on failure, although language and the file fields were
                    // already switched by the chip handler.
                    if (isDownloaded) {
                        if (!TextUtils.isEmpty(remotePath)) {
                            PdfDetailActivity.this.updateDefaultFile();
                            PdfDetailActivity.this.highlightSelectedChip();
                            fileNameView.setText(AppUtils2.getFileName(remotePath));
                        }
                    }
                }
            });
        } else {
            AppUtils2.showSnackbar(PdfDetailActivity.this, rootLayout, getResources().getString(R.string.network_error_api), AlertType.ERROR);
        }
    }

    /**
     * Builds the explanation dialog for a permission the user declined before; the message joins
     * the app name and the permission string.
     */
    public AlertDialog2 createPermissionDialog(final String permission) {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.app_name) + " requires " + permission + " permission");
        AlertDialog2 dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Hands the retry back to the stored helper, which is set only when
                // requestStoragePermission ran.
                permissionHelper.requestAfterExplanation(permission);
            }
        });
        dialog.setCancelButtonText(getResources().getString(R.string.cancel));
        return dialog;
    }

    @Override
    public void onPermissionReallyDeclined(String permissions) {
        // Only a generic error toast is shown; the screen stays open.
        AppUtils.showToast(this, getString(R.string.something_went_wrong));
    }

    /**
     * Reads the item from the intent. Any exception here logs, finishes and plays the back
     * transition.
     */
    public final void loadIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                // Concatenating with "" turns a missing extra into the text "null", so category is
                // never a Java null and the later equalsIgnoreCase calls on it cannot throw for
                // that reason.
                category = "" + intent.getStringExtra("category");
                broadcastId = intent.getStringExtra("id");
                fromNotification = intent.getBooleanExtra("isFromNotification", false);
                fromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                try {
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(logTag, e);
                }
                // The Universal object overrides the id and moduleId read above.
                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                } else {
                    // finish() does not stop this method, so setCurrentModuleId and the reporting
                    // below still run with the values read so far.
                    finish();
                    AppUtils.applyBackTransition(this);
                }
                setCurrentModuleId(moduleId);
                if (intent.hasExtra("comingfrom")) {
                    // Sent to the analytics tracker only when the caller supplied a "comingfrom"
                    // value; 0 is used if the extra has the wrong type.
                    int comingfrom = intent.getIntExtra("comingfrom", 0);
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingfrom);
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    /**
     * Share text is the title, the description and the app's check-out string, separated by blank
     * lines; populateShareTargets fills the grid of targets before the menu resource is applied.
     */
    public ShareDialog createShareDialog() {
        String shareText = title + "\n\n" + description + "\n\n\n" + getResources().getString(R.string.check_out_app);
        ShareDialog.ActionMenuDialogBuilder actBuilder = new ShareDialog.ActionMenuDialogBuilder(this);
        actBuilder.showAsGrid();
        actBuilder.setTitle("Share To ");
        populateShareTargets(actBuilder, shareText);
        actBuilder.setMenuRes(R.xml.menu_share);
        return actBuilder.build();
    }

    @Deprecated
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Reached through showDialog(0) from the share button. It records the share action in the
        // user report and the event tracker before building the dialog; the id and args are not
        // read.
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, title));
        return createShareDialog();
    }

    /**
     * Copies the Universal object's fields into activity fields and builds the parallel file
     * lists, then calls populateViews. It must run after initViews and loadIntentExtras because
     * populateViews writes into the views found there.
     */
    public final void bindUniversal() {
        if (universal != null) {
            title = universal.getTitle();
            description = universal.getDescription();
            isLiked = universal.getIsLike();
            universal.getIsSharingEnabled();
            isCommentEnabled = universal.getIsCommentEnabled();
            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            link = universal.getLink();
            by = universal.getBy();
            universal.getSentDate();
            universal.getSentTime();
            isRead = universal.getIsRead();
            actionUrl = universal.getActionURL();
            ArrayList<FileInfo> fileList = universal.getmArrayListFileInfo();

            if (fileList != null) {
                // Null entries are skipped for the lists, but the check for the first file uses
                // the raw index. If entry 0 is null, the current-file fields stay null while the
                // lists still hold the remaining files.
                for (int i = 0; i < fileList.size(); i++) {
                    FileInfo fileInfo = fileList.get(i);
                    if (fileInfo != null) {
                        remoteUrls.add(fileInfo.getRemoteURL());
                        remotePaths.add(fileInfo.getRemoteURLPath());
                        sizes.add(fileInfo.getSize());
                        languages.add(fileInfo.getLanguage());
                        // The first file becomes the current one; setFileAt later switches between
                        // entries of the lists.
                        if (i == 0) {
                            fileId = fileInfo.getFileID();
                            remotePath = fileInfo.getRemoteURLPath();
                            remoteUrl = fileInfo.getRemoteURL();
                            language = fileInfo.getLanguage();
                            fileSize = fileInfo.getSize();
                            fileInfo.getThumbnailURLPath();
                            fileInfo.getThumbnailURL();
                            fileName = fileInfo.getName();
                            pageCount = fileInfo.getPageCount();
                            fileIsRead = fileInfo.getIsRead();
                        }
                    }
                }
            }
            // Runs only when universal is non-null, so a missing item leaves the views empty.
            populateViews();
        }
    }

    /**
     * Looks up every view of the layout. The chips title, scroll view and ad container are only
     * held in locals, so later code uses only the views stored in fields.
     */
    public final void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.rv_pdf_detail_activity);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_pdf_detail_activity);
        chipsContainer = (LinearLayout) findViewById(R.id.cont_chips_pdf_detail_activity);
        flowLayout = (FlowLayout) findViewById(R.id.fl_language_chips_pdf_detail_activity);
        AppCompatTextView chipsTitle = (AppCompatTextView) findViewById(R.id.tv_chips_title_pdf_detail_activity);
        openButton = (AppCompatButton) findViewById(R.id.btn_open_pdf_detail_activity);
        titleView = (AppCompatTextView) findViewById(R.id.tv_title_pdf_detail_activity);
        byView = (AppCompatTextView) findViewById(R.id.tv_by_pdf_detail_activity);
        descriptionView = (AppCompatTextView) findViewById(R.id.tv_description_pdf_detail_activity);
        viewCountView = (AppCompatTextView) findViewById(R.id.tv_view_count_pdf_detail_activity);
        likeCountView = (AppCompatTextView) findViewById(R.id.tv_like_count_pdf_detail_activity);
        pageCountView = (AppCompatTextView) findViewById(R.id.tv_page_count_pdf_detail_activity);
        fileNameView = (AppCompatTextView) findViewById(R.id.tv_file_name_pdf_detail_activity);
        thumbnail = (ImageView) findViewById(R.id.iv_thumbnail_pdf_detail_activity);
        openLayout = (RelativeLayout) findViewById(R.id.rl_open_pdf_detail_activity);
        note = (AppCompatTextView) findViewById(R.id.tv_note_text_two_pdf_detail_activity);
        linkLayout = (LinearLayout) findViewById(R.id.cont_link_pdf_detail_activity);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.sv_pdf_detail_activity);
        readMoreButton = (AppCompatButton) findViewById(R.id.btn_read_more_pdf_detail_activity);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container_pdf_detail_activity);
        ApplicationLoader.getInstance().getPreferences().getUserId();
    }

    public final void updateHeaderViews() {
        // The note is parsed from an HTML string resource so its markup is rendered.
        note.setText(Html.fromHtml(getResources().getString(R.string.clickToOpen)));
        //hide view count
        updateHeaderState(category + "", isLiked, universal.getHideStatsView());
    }

    /**
     * Opens the pdf in the renderer or in the viewer, whichever this device supports
     */
    public final void openFile() {
        // On Lollipop and later a local copy is required: if it is missing, a download is started
        // instead and the user must tap again once it finishes.
        try {
            if (AppUtils.isLollipopOrLater()) {
                if (isFileAvailable(remotePath)) {
                    // The renderer gets the id, category, URL, size and local path under the same
                    // keys as the older viewer below.
                    Intent intent = new Intent(PdfDetailActivity.this, PdfRendererActivity.class);
                    intent.putExtra("id", broadcastId);
                    intent.putExtra("category", category);
                    intent.putExtra("filelink", remoteUrl);
                    intent.putExtra("filesize", fileSize);
                    intent.putExtra("path", remotePath);
                    startActivity(intent);
                    AppUtils.applyForwardTransition(PdfDetailActivity.this);
                } else {
                    downloadPdf();
                }
            } else {
                // Before Lollipop the viewer is started even if no local copy exists; it also
                // receives the path under the viewer's own file-name key.
                Intent intent = new Intent(PdfDetailActivity.this, PdfViewerActivity.class);
                intent.putExtra("id", broadcastId);
                intent.putExtra("category", category);
                intent.putExtra("filelink", remoteUrl);
                intent.putExtra("filesize", fileSize);
                intent.putExtra("path", remotePath);
                intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", remotePath);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);

        }


    }

    /**
     * Left empty: the data was already loaded in onCreate.
     */
    @Override
    public void onNoPermissionNeeded() {

    }

    public final void openWebPage() {
        // Opens readMoreUrl, which populateViews sets from actionUrl.
        openWebPage(readMoreUrl);
    }

    /**
     * Opens the given URL in the in-app web view with a fixed "open" title; a failure to start the
     * activity is only logged.
     */
    public final void openWebPage(String url) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", broadcastId);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Pulls fresh view and like counts from the server for broadcastId and category, showing the
     * refresh spinner while the task runs.
     */
    public final void fetchCounts() {

        if (AppUtils2.isNetworkAvailable()) {
            // Avoids restarting the spinner when the swipe gesture already started it; without
            // network the spinner is stopped at once.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            ViewCountTask viewCountTask = new ViewCountTask(PdfDetailActivity.this, broadcastId, category, logTag);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String likeCount) {
                    updateCounts(viewCount, likeCount);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the request code to the permission helper, such as when returning from a
        // settings screen.
        permissionHelper.onActivityForResult(requestCode);
    }

    /**
     * Zooms the open area in over 500 ms; a failure only skips the animation.
     */
    public final void animateOpenLayout() {
        try {
            YoYo.with(Techniques.ZoomIn).duration(500L).playOn(openLayout);
        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }

    //binding data
    public final void populateViews() {
        // Any exception logs and skips the remaining steps of this method, including read marking
        // and reporting.
        try {
            updateHeaderState(category, isLiked, universal.getHideStatsView());
            titleView.setText(title);
            descriptionView.setText(description);
            // Counts are formatted by formatCount; empty counts leave whatever text the layout
            // had.
            if (!TextUtils.isEmpty(likeCount)) {
                likeCountView.setText((AppUtils2.formatCount(likeCount)));
            }
            if (!TextUtils.isEmpty(viewCount)) {
                viewCountView.setText(AppUtils2.formatCount(viewCount));
            }
            if (!TextUtils.isEmpty(by)) {
                byView.setText(by);
            }
            if (TextUtils.isEmpty(link)) {
                linkLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(fileName)) {
                fileNameView.setText(fileName);
            } else {
                fileNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pageCount)) {
                pageCountView.setText(pageCount);
            }
            // The page count text is set above but the view is always hidden here.
            pageCountView.setVisibility(View.GONE); //Hiding it by default

            // Only the liked look is applied; an unliked item keeps the layout's default drawable
            // and color.
            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cp_heart, 0, 0, 0);
                likeCountView.setTextColor(getResources().getColor(R.color.likedColor));
                isLiked = true;
            }

            //hide view count
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }
            // Chips are shown only when there are at least two languages to choose from.
            if (languages != null && languages.size() > 1) {
                showLanguageChips(languages);
            } else {
                chipsContainer.setVisibility(View.GONE);
            }
            // Starts the download as soon as the screen is filled when the current file is not yet
            // on the device.
            if (!isFileAvailable(remotePath) && !autoDownload) {
                downloadPdf();
            }
            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                //the action URL may carry the button label after "@@"
                if (actionUrl.contains("@@")) {
                    String[] linkArray = actionUrl.split("@@");
                    readMoreUrl = linkArray[0];
                    readMoreButton.setText(linkArray[1] + "");

                } else {
                    readMoreUrl = actionUrl;
                    readMoreButton.setText("Read More");

                }

            } else {
                readMoreButton.setVisibility(View.GONE);
            }


            // Read status is saved every time the screen is filled, but the view count is bumped
            // only while isRead is false; see markAsRead.
            markAsRead();
            refreshHeader();
            // Archived items send no read report, but the read event below is tracked for every
            // item.
            if ((universal != null && !universal.getIsArchived())) {
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
                }
            }
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, title));
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));

        } catch (Exception e) {
            Logger.error(this.logTag, e);
        }
    }

    /**
     * Adds one chip per language in list order, so chip j in flowLayout matches index j of the
     * file lists; highlightSelectedChip depends on that order. The chip whose text equals the
     * current language, ignoring case, gets the selected background. All chips share one layout
     * params object with 2 px margins.
     */
    public final void showLanguageChips(final ArrayList<String> LanguageType) {
        chipsContainer.setVisibility(View.VISIBLE);
        final FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(2, 2, 2, 2);
        for (int j = 0; j < LanguageType.size(); j++) {
            ChipsLayout chip = new ChipsLayout(this);
            chip.setDrawable(LanguageType.get(j).equalsIgnoreCase(language) ? (R.drawable.tag_bg_selected) : (R.drawable.tag_bg_unselected));
            chip.setText(LanguageType.get(j));
            chip.setLayoutParams(lp);
            final int privateJ = j;
            chip.getChipLayout().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the chip already selected does nothing. Otherwise the language and
                    // file fields switch at once and reloadDetails downloads the file for the new
                    // index.
                    if (!LanguageType.get(privateJ).equalsIgnoreCase(language)) {
                        language = LanguageType.get(privateJ);
                        setFileAt(privateJ);
                        reloadDetails();
                    }
                }
            });

            flowLayout.addView(chip);
        }

    }

    /**
     * Styles the open button through the base class theme; a failure keeps the default style.
     */
    public final void attachOpenButton() {
        try {
            applyButtonTheme(openButton);
        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }

    //Attach the click listeners
    public final void setupClickListeners() {
        // Wires every click handler; any exception while wiring logs and leaves the remaining
        // handlers unset.
        try {

            //On Clicking on Heart Image View
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // Delegates to the like-count click so the icon and the count share one
                        // like/unlike path.
                        likeCountView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //On Share Click based on string
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // showDialog(0) leads to onCreateDialog, which records the share and
                        // builds the share grid.
                        showDialog(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //On Comment Image Click Action
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The second argument true asks the base class to open the comments view;
                        // onCreate passes false.
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            openLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-archived items report a view, and isRead is then set true, which
                    // changes the value passed to isFeatureEnabled on later taps.
                    if (universal != null && !universal.getIsArchived()) {
                        if (isFeatureEnabled(isRead)) {
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getView(), "");
                            isRead = true;
                        }
                    }
                    EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getView(), broadcastId, title));
                    openFile();
                    // The per-file read state comes back from markFileOpened and is kept for the
                    // next tap.
                    fileIsRead = markFileOpened(universal, fileId, fileName, fileIsRead, "pdf");
                }
            });

//Opens Webpage from the url present in a TextView layout
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link report is recorded after the page opens, whether or not the
                    // activity started.
                    openWebPage(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });

            likeCountView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // Example: likeCount "5" becomes "6" on like. On unlike, "0" stays "0"
                        // because negative results are clamped to 0. A null or non-numeric
                        // likeCount throws at parseInt and the catch below leaves the like state
                        // unchanged.
                        if (!isLiked) {
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1))) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                            }


                            // The new like flag and count are saved under the item's module and
                            // broadcast ids.
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(true));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(PdfDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values,
                                    false, "", null);

                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cp_heart, 0, 0, 0);
                            likeCountView.setText((likeCount));
                            likeCountView.setTextColor(getResources().getColor(R.color.likedColor));

                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, title));
                            // A fresh like also records the report and event and shows the heart
                            // reaction dialog.
                            showEmojiReactionDialog(PdfDetailActivity.this, R.drawable.ic_cp_heart);
                        } else if (isLiked) {
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1))) {
                                likeCount = String.valueOf((Integer.parseInt(likeCount) - 1) < 0 ? 0 : (Integer.parseInt(likeCount) - 1));
                            }

                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(false));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(PdfDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values,
                                    false, "", null);
                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cp_heart_empty, 0, 0, 0);
                            likeCountView.setText((likeCount));
                            likeCountView.setTextColor(getResources().getColor(R.color.unlikedColor));
                            // Unliking deletes the stored like report instead of adding a new one.
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                        }
                        // The header icon is synced after either branch so it always matches
                        // isLiked.
                        if (isLiked) {
                            likeIconView.setImageResource(R.drawable.ic_filled_like);
                        } else {
                            likeIconView.setImageResource(R.drawable.ic_like_black);
                        }
                        refreshHeader();
                    } catch (Exception ex) {
                        Logger.error(logTag, ex);
                    }
                }
            });


            //Download button
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The open button doubles as a retry: downloadPdf shows it while a download
                    // runs and keeps it visible after a failure.
                    downloadPdf();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // finish() runs first; starting the module list afterwards still works and
                    // shows that screen in place of this one.
                    finish();
                    AppUtils.applyBackTransition(PdfDetailActivity.this);
                    try {
                        // Users who came from a notification are taken to the item's module list
                        // rather than to whatever screen lies below.
                        if (fromNotification || fromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(PdfDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
                            startActivity(intent);

                        }
                    } catch (Exception e) {


                        Logger.error(logTag, e);
                    }

                }
            });

            readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The action click is reported even when offline and only a toast is
                        // shown.
                        if (AppUtils2.isNetworkAvailable()) {
                            openWebPage();
                        }else{
                            AppUtils.showToast(PdfDetailActivity.this,getString(R.string.network_error_api));
                        }
                        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getActionButtonClicked(), "");
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(logTag, e);

        }


    }

    public final void setupSwipeColors() {
        // Five colors that the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED")
        );
    }

    public final void setupSwipeRefresh() {
        // A pull gesture refetches the view and like counts; the spinner is already running when
        // fetchCounts checks it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCounts();
            }
        });
    }

    //initialize all the listeners
    public final void initListeners() {
        // Must run after initViews and initBaseViews, because these methods attach listeners to
        // the views found there.
        attachOpenButton();
        setupClickListeners();
        setupHeaderListeners();
        setupSwipeRefresh();
    }

    public final void refreshCounts() {
        // Both the swipe gesture and any other caller go through here to fetchCounts.
        fetchCounts();
    }

    /**
     * Moves the default-file flag of this item to the row whose language matches language. The
     * first update clears the flag on every file row of broadcastId and the second sets it on the
     * matching row. Swapping the two would clear the new default. Categories other than mobcast
     * and TargetedNotification use the training file table.
     */
    public final void updateDefaultFile() {
        if (category.equalsIgnoreCase("mobcast")) {
            ContentValues values = new ContentValues();
            values.put("_mobcast_file_is_default", "false");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, values, "_mobcast_id=?",
                    new String[]{broadcastId});
            ContentValues valuesForChange = new ContentValues();
            valuesForChange.put("_mobcast_file_is_default", "true");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, valuesForChange, "_mobcast_id=?  AND _mobcast_file_lang=?",
                    new String[]{broadcastId, language});
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            ContentValues values = new ContentValues();
            values.put("_target_file_is_default", "false");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, values, "_target_id=?",
                    new String[]{broadcastId});
            ContentValues valuesForChange = new ContentValues();
            valuesForChange.put("_target_file_is_default", "true");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, valuesForChange, "_target_id=?  AND _target_file_lang=?",
                    new String[]{broadcastId, language});

        } else {
            ContentValues values = new ContentValues();
            values.put("_training_file_is_default", "false");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, values, "_training_id=?",
                    new String[]{broadcastId});
            ContentValues valuesForChange = new ContentValues();
            valuesForChange.put("_training_file_is_default", "true");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, valuesForChange, "_training_id=?  AND _training_file_lang=?",
                    new String[]{broadcastId, language});

        }


    }

    //method to update the like and view count
    public final void updateCounts(String viewCount, String likeCount) {
        // A null count leaves both the table and the view as they are. Categories other than the
        // three listed update no table but still update the view.
        if (viewCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?",
                        new String[]{broadcastId});
            }
            viewCountView.setText(viewCount);
        }
        if (likeCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                // The like count is stored in the "seen_no" column of each item table.
                values.put("_mobcast_seen_no", likeCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_seen_no", likeCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_seen_no", likeCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?",
                        new String[]{broadcastId});
            }
            likeCountView.setText(likeCount);
        }

    }

    //Highlight the selected chip if it has multiple languages.
    public final void highlightSelectedChip() {
        // Posted to the main thread because it is called from the download callback in
        // reloadDetails.
        try {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // Finds the first language that equals language, ignoring case. If none
                    // matches, every chip keeps its background.
                    int languageIndex = -1;
                    for (int i = 0; i < languages.size(); i++) {
                        if (language.equalsIgnoreCase(languages.get(i))) {
                            languageIndex = i;
                            break;
                        }
                    }
                    if (languageIndex != -1) {
                        // Resets every chip, relying on flowLayout holding one chip per language
                        // in the same order, then marks the matching one.
                        for (int j = 0; j < languages.size(); j++) {
                            ((ChipsLayout) flowLayout.getChildAt(j)).setDrawable(R.drawable.tag_bg_unselected);
                        }
                        ((ChipsLayout) flowLayout.getChildAt(languageIndex)).setDrawable(R.drawable.tag_bg_selected);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Saves the read flag for this item. Example: with isRead false and viewCount "12", _viewcount
     * is stored as 13. A null or non-numeric viewCount is logged and the flag is still saved
     * without a count.
     */
    public final void markAsRead() {
        try {
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", broadcastId);
            values.put("_moduleid", moduleId);
            try {
                if (!isRead && !AppUtils2.isNullOrEmpty(String.valueOf((Integer.parseInt(viewCount) + 1)))) {
                    values.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex);
            }
            BroadcastStore.getInstance().save(PdfDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values,
                    false, "", null);

        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Switches the current file to entry position of the parallel lists; fileName, fileId and
     * language are left as they are. An index past the list size throws.
     */
    public final void setFileAt(int position) {
        remoteUrl = remoteUrls.get(position);
        remotePath = remotePaths.get(position);
        fileSize = sizes.get(position);
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            // Re-reads the intent extras once permission is granted; the views are not rebound
            // here.
            loadIntentExtras();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and header toolbar must be set before initViews and initBaseViews look up
        // their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_detail);
        setupHeaderToolbar();
        try {
            initViews();
            initBaseViews();
            // Order matters: the extras must be read before bindUniversal copies the item, and
            // bindUniversal fills views found by the two preceding calls.
            loadIntentExtras();
            bindUniversal();
            requestStoragePermission();
            updateHeaderViews();
            initListeners();
            animateOpenLayout();
            setupSwipeColors();
            initAds();

            // Loads the comment state without opening the comments view.
            showComments(universal, false);
            if (MixPanel.getInstance() != null) {
                // A notification open is sent to the tracker as an extra "FCM Clicked" event. The
                // "Open" event is sent on every creation, both labelled with the broadcast id and
                // title.
                if (fromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null,
                            null, "", null, null,
                            null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked",
                            AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null,
                        null, "", null, null, null, null, null,
                        null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex);

        }
    }

    @Override
    public void onBackPressed() {
        // As with the back button, a notification-based open also starts the module list after the
        // default back handling.
        super.onBackPressed();
        try {
            if (fromNotification || fromNotificationCenter) {
                Intent intent = AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        // A declined permission only shows a generic error toast.
        AppUtils.showToast(this, getString(R.string.something_went_wrong));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the permission result to the helper, which calls back into the onPermission
        // methods of this class.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records the screen under a fixed "PDF Detail" name each time the activity resumes.
            ScreenTracker.trackScreen("PDF Detail", this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the activity's visible lifetime.
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    /**
     * Applies the theme to the toolbar and to the by-line view; a theming failure is only logged.
     */
    public final void initAds() {
        try {
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Left empty: with permission already held, the data loaded in onCreate is kept.
     */
    @Override
    public void onPermissionPreGranted(String message) {

    }
}
