/*
 * Shows the detail screen for one presentation item and lets the user open, like, share, comment
 * on or follow links from it. onCreate reads a Universal object from the launching intent and
 * copies its fields and file list into this activity. It then fills the views and starts a
 * download when the first file is not yet on disk. Language chips switch the active file through
 * parallel lists that share one index, download that file, then mark its language as the default
 * row in the category's file table. Taps on like, share, preview, link and read-more write local
 * rows through BroadcastStore or ContentResolver and record user reports and tracking events.
 * Pull-to-refresh fetches new view and like counts and writes them into the category's table.
 */
package com.application.ui.activity;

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

import com.application.R;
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

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.BroadcastContract;
import unnamed.BroadcastStore;
import unnamed.AlertType;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.FileShareHelper;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.MobcastFileContract;
import unnamed.PermissionHelper;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.TargetNotificationContract;
import unnamed.TargetNotificationFileContract;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.TrainingFileContract;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.AnalyticsTracker;

public class PptDetailActivity extends BaseActivity3 {
    public static final String TAG = PptDetailActivity.class.getSimpleName();
    /**
     * Set from the "from_notification_center" extra. Together with fromNotification, it decides
     * whether leaving the screen starts a module list activity.
     */
    public boolean fromNotificationCenter;
    /**
     * Current like state. It is seeded from universal, flipped by the likeCountView click handler,
     * and drives the icon, the text colour and the stored _islike value.
     */
    public boolean liked = false;
    /**
     * Built as "" + extra, so a missing "category" extra becomes the string "null" instead of
     * null. Every equalsIgnoreCase call on it therefore runs, and "null" matches none of the named
     * categories.
     */
    public String category;
    public String moduleId;
    public FrameLayout loadingLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout chipsContainer;
    public FlowLayout flowLayout;
    public AppCompatTextView titleView;
    public String title;
    public String description;
    public String likeCount;
    public String viewCount;
    public String link;
    public AppCompatTextView byView;
    public String by;
    public AppCompatTextView viewCountView;
    public AppCompatTextView likeCountView;
    public AppCompatTextView descriptionView;
    public AppCompatButton downloadButton;
    public boolean read;
    public String broadcastId;
    public PermissionHelper permissionHelper;
    /**
     * languages, remoteUrls, remoteUrlPaths and fileSizes are filled together in
     * bindUniversalData, one entry per non-null FileInfo. Index i in each list describes the same
     * file, and applyFileAt and the chip positions depend on that.
     */
    public ArrayList<String> languages = new ArrayList<>();
    public String language;
    public ArrayList<String> remoteUrls = new ArrayList<>();
    public ArrayList<String> remoteUrlPaths = new ArrayList<>();
    public ArrayList<String> fileSizes = new ArrayList<>();
    /**
     * remoteUrl, remoteUrlPath and fileSize describe the active file. They start as the first list
     * entry and are replaced by applyFileAt when a different language chip is tapped.
     */
    public String remoteUrl;
    public String remoteUrlPath;
    public String fileSize;
    public AppCompatTextView pageCountView;
    public AppCompatTextView fileNameView;
    public ImageView thumbnailView;
    public RelativeLayout previewLayout;
    public AppCompatTextView htmlTextView;
    public Intent intent;
    public boolean fromNotification = false;
    /**
     * Starts false. While it stays false, a file missing from disk triggers downloadFile from
     * populateViews and from a preview tap.
     */
    public boolean viewed = false;
    public AppCompatButton readMoreButton;
    /**
     * Link part of actionUrl, computed in populateViews. It stays "" when there is no action URL,
     * and openWebView() with no argument opens it.
     */
    public String actionLink = "";
    /**
     * Replaced by the "universal_object" parcelable in readIntentExtras. Until then, this empty
     * instance lets the getters used during setup run.
     */
    public Universal universal = new Universal();
    public LinearLayout linkLayout;
    public String actionUrl;
    public String fileName;
    public String pageCount;
    /**
     * fileId and fileRead belong to the first file only. After a preview open, fileRead is
     * overwritten with the value returned by markFileOpened.
     */
    public String fileId;
    public boolean fileRead;

    /**
     * Downloads the active file only when the network is up. The task gets the current remoteUrl,
     * remoteUrlPath and fileSize. Its listener hides the download button once the file exists on
     * disk, and otherwise leaves it visible with an error toast. Without a network, a snackbar
     * anchored on loadingLayout reports the error instead.
     */
    public final void downloadFile() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // fileSize must be a decimal integer string. For example, "2048" parses to 2048L,
                // while null or "2 MB" throws and ends in the catch below, so no task starts.
                DownloadTask mDownloadTask = new DownloadTask(this, false, false, remoteUrl, remoteUrlPath, 5, Long.parseLong(fileSize), TAG);
                mDownloadTask.execute();
                // The button stays visible until the listener confirms the file. A tap on it calls
                // this method again.
                downloadButton.setVisibility(View.VISIBLE);
                mDownloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean b) {

                        if (b) {
                            // The success flag alone does not hide the button. The file must also
                            // be found at remoteUrlPath.
                            if (isFileAvailable(remoteUrlPath)) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                                AppUtils.showToast(PptDetailActivity.this, getResources().getString(R.string.error_view));
                            }
                        } else {
                            downloadButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(PptDetailActivity.this, getResources().getString(R.string.error_view));
                        }
                    }
                });
            } else {
                // No download is attempted offline. Only the snackbar is shown.
                AppUtils2.showSnackbar(this, loadingLayout, getResources().getString(R.string.error_playback), AlertType.ERROR);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * PermissionHelper calls this when the user should be told why a permission is needed. The
     * dialog's positive button hands the request back to the helper.
     */
    @Override
    public void onPermissionNeedExplanation(String permission) {
        AlertDialog2 dialog = createPermissionDialog(permission);
        dialog.show();
    }

    /**
     * Used after a language chip changes the active file. It runs the same download as
     * downloadFile but leaves the download button alone. Only a successful result with a non-empty
     * path updates the default-file rows, the chip highlight and the file name. A failed download
     * changes nothing on screen.
     */
    public final void fetchFileDetails() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask mDownloadTask = new DownloadTask(this, false, false, remoteUrl, remoteUrlPath, 5, Long.parseLong(fileSize), TAG);
                mDownloadTask.execute();
                mDownloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean b) {
                        if (b) {
                            if (!TextUtils.isEmpty(remoteUrlPath)) {
                                // The default row is written before the chips are redrawn, so the
                                // stored default and the highlighted chip both point at the
                                // language just chosen.
                                markDefaultFile();
                                highlightChipSelection();
                                // The label shows the name derived from the downloaded path, not
                                // the fileName field, which still holds the first file's name.
                                fileNameView.setText(AppUtils2.getFileName(remoteUrlPath));
                            }
                        }
                    }
                });
            } else {
                AppUtils2.showSnackbar(this, loadingLayout, getResources().getString(R.string.error_no_internet_connection), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Creates the dialog that asks the user to grant a permission.
     *
     * @param permission the permission
     * @return the dialog
     */
    public AlertDialog2 createPermissionDialog(final String permission) {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        // Builds "<app title> requires <permission> permission", for example "... requires
        // android.permission.WRITE_EXTERNAL_STORAGE permission".
        builder.setMessage(getResources().getString(R.string.title_activity_home_page) + " requires " + permission + " permission");
        AlertDialog2 dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the positive button is set, so closing the dialog any other way makes no
                // further request.
                permissionHelper.requestAfterExplanation(permission);
            }
        });
        dialog.setTitle(getResources().getString(R.string.home));

        return dialog;
    }

    /**
     * Resolves broadcastId, category, moduleId and the notification flags from the intent, then
     * loads universal. When "universal_object" is present, its broadcast and module ids override
     * the plain extras. Without it the activity finishes, but this method keeps running to the
     * end. Any exception also finishes the screen with the back transition.
     */
    public final void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                broadcastId = intent.getStringExtra("id");
                category = "" + intent.getStringExtra("category");
                fromNotification = intent.getBooleanExtra("isFromNotification", false);
                fromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

                try {
                    // A separate try lets a failure here be logged without dropping the values
                    // already read.
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }

                // The base class receives whichever module id was resolved, from universal when
                // present and from the extra otherwise.
                setCurrentModuleId(moduleId);

                if (intent.hasExtra("comingfrom")) {
                    // A missing value defaults to 0. The visit is reported only when a MixPanel
                    // instance exists.
                    int comingFrom = intent.getIntExtra("comingfrom", 0);
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingFrom);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }

    }

    @Override
    public void onPermissionReallyDeclined(String permission) {
        // Reached when PermissionHelper reports a final decline. The user gets a toast and nothing
        // else changes.
        AppUtils.showToast(this, getString(R.string.error_no_internet));
    }

    /**
     * The local title shadows the field. For example, title "Q3 Deck" and description "Figures"
     * give "Q3 Deck\n\nFigures\n\n\n" followed by the appshare string. The base class's
     * populateShareTargets gets that text, and the builder lays the targets out as a grid.
     */
    public ShareDialog createShareDialog() {
        String title = this.title + "\n\n" + description;
        title = title + "\n\n\n" + getResources().getString(R.string.appshare);

        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        populateShareTargets(builder, title);
        builder.setMenuRes(R.menu.popup);

        return builder.build();
    }


    /**
     * Copies universal's display fields into this activity, builds the parallel file lists and
     * takes the active file from list position 0. If entry 0 is null, the active-file fields stay
     * null while later entries still reach the lists. populateViews runs only when universal is
     * non-null.
     */
    public final void bindUniversalData() {
        if (universal != null) {
            title = universal.getTitle();
            description = universal.getDescription();
            liked = universal.getIsLike();
            universal.getIsSharingEnabled();
            // isCommentEnabled is a base-class field that receives the item's comment setting
            // here.
            isCommentEnabled = universal.getIsCommentEnabled();
            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            link = universal.getLink();
            by = universal.getBy();
            universal.getSentDate();
            universal.getSentTime();
            read = universal.getIsRead();
            actionUrl = universal.getActionURL();

            ArrayList<FileInfo> fileInfoArrayList = universal.getmArrayListFileInfo();

            if (fileInfoArrayList != null) {
                // Null FileInfo entries are skipped in all four lists at once, so the lists keep
                // equal lengths.
                for (int i = 0; i < fileInfoArrayList.size(); i++) {
                    FileInfo mFileInfo = fileInfoArrayList.get(i);
                    if (mFileInfo != null) {
                        remoteUrls.add(mFileInfo.getRemoteURL());
                        remoteUrlPaths.add(mFileInfo.getRemoteURLPath());
                        fileSizes.add(mFileInfo.getSize());
                        languages.add(mFileInfo.getLanguage());
                        // i is the position in the source list, so only the element at position 0
                        // can seed the active file.
                        if (i == 0) {
                            fileId = mFileInfo.getFileID();
                            remoteUrlPath = mFileInfo.getRemoteURLPath();
                            remoteUrl = mFileInfo.getRemoteURL();
                            language = mFileInfo.getLanguage();
                            fileSize = mFileInfo.getSize();
                            mFileInfo.getThumbnailURLPath();
                            mFileInfo.getThumbnailURL();
                            fileName = mFileInfo.getName();
                            pageCount = mFileInfo.getPageCount();
                            fileRead = mFileInfo.getIsRead();
                        }
                    }
                }
            }

            populateViews();
        }
    }

    /**
     * Looks up every view this screen uses. It must run before bindUniversalData, because
     * populateViews writes into these fields.
     */
    public final void bindViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        chipsContainer = (LinearLayout) findViewById(R.id.chips_container);
        flowLayout = (FlowLayout) findViewById(R.id.chips_id);
        AppCompatTextView languageTextView = (AppCompatTextView) findViewById(R.id.language_text_id);
        downloadButton = (AppCompatButton) findViewById(R.id.download_button_id);
        titleView = (AppCompatTextView) findViewById(R.id.title_id);
        byView = (AppCompatTextView) findViewById(R.id.by_id);
        descriptionView = (AppCompatTextView) findViewById(R.id.description_id);
        viewCountView = (AppCompatTextView) findViewById((R.id.view_count_id));
        likeCountView = (AppCompatTextView) findViewById(R.id.like_count_id);
        pageCountView = (AppCompatTextView) findViewById(R.id.page_count_id);
        fileNameView = (AppCompatTextView) findViewById(R.id.file_name_id);
        thumbnailView = (ImageView) findViewById(R.id.ppt_thumbnail_id);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout_id);
        htmlTextView = (AppCompatTextView) findViewById(R.id.downloading_file_text_id);
        linkLayout = (LinearLayout) findViewById(R.id.link_layout_id);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view_id);
        readMoreButton = (AppCompatButton) findViewById(R.id.read_more_button_id);
        FrameLayout adViewContainer = (FrameLayout) findViewById(R.id.ad_view_container_id);
        // Reloads the preferences held by ApplicationLoader before the rest of setup runs.
        ApplicationLoader.getInstance().getPreferences().reload();
    }

    public final void setupHeader() {
        // The header text comes from an HTML string resource rendered with Html.fromHtml.
        htmlTextView.setText(Html.fromHtml(getResources().getString(R.string.ppt_header_html)));
        // Runs the header update again after populateViews. By then the click handlers are not yet
        // attached, but universal and liked hold their bound values.
        updateHeaderState(category, liked, universal.getHideStatsView());
    }

    public final void openWebView() {
        openWebView(actionLink);
    }

    /**
     * The target activity receives the broadcast id under the key "moduleId" and the fixed title
     * "open". A failure to start it is logged and the screen stays put.
     */
    public final void openWebView(String url) {
        try {
            Intent intent = new Intent(PptDetailActivity.this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", broadcastId);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Fetches fresh view and like counts. The refresh spinner is stopped in the result callback;
     * without a network nothing is fetched and the spinner is stopped at once.
     */
    public final void loadRemoteData() {
        if (AppUtils2.isNetworkAvailable()) {
            // A swipe gesture has usually turned the spinner on already. This check only turns it
            // on when the refresh starts some other way.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }

            ViewCountTask viewCountTask = new ViewCountTask(this, broadcastId, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String likeCount) {
                    // The counts are stored and shown before the spinner stops.
                    applyCounts(viewCount, likeCount);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onNoPermissionNeeded() {

    }

    public final void playPreviewAnimation() {
        try {
            // A 500 ms zoom-in on the preview area. Failures are only logged at info level.
            YoYo.with(Techniques.ZoomIn)
                    .duration(500)
                    .playOn(previewLayout);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Fills every view from the bound fields, starts a download when the file is missing, derives
     * the read-more link and label, writes the read state and sends read tracking. One try covers
     * all of it, so an exception at any step skips the steps after it, including markAsRead and
     * tracking.
     */
    public final void populateViews() {
        try {
            updateHeaderState(category, liked, universal.getHideStatsView());

            titleView.setText(title);
            descriptionView.setText(description);
            // Counts are shown through AppUtils2.formatCount. An empty count leaves the view's
            // layout text.
            if (!TextUtils.isEmpty(likeCount)) {
                likeCountView.setText(AppUtils2.formatCount(likeCount));
            }

            if (!TextUtils.isEmpty(viewCount)) {
                viewCountView.setText(AppUtils2.formatCount(viewCount));
            }

            if (!TextUtils.isEmpty(by)) {
                byView.setText(by);
            }

            // The link row is only ever hidden here. With a link present, its layout visibility
            // stands.
            if (TextUtils.isEmpty(link)) {
                linkLayout.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(fileName)) {
                fileNameView.setText(fileName);
            }
            else {
                fileNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pageCount)) {
                pageCountView.setText(pageCount);
            }
            // The page count label is hidden even when a value is present.
            pageCountView.setVisibility(View.GONE);
            if (liked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_white_18dp, 0, 0, 0);
                likeCountView.setTextColor(getResources().getColor(R.color.like_green));
                liked = true;
            }

            // Targeted notifications, and items flagged to hide stats, never show the like or view
            // counts.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }

            // Chips appear only when there are at least two languages. A single-file item shows no
            // chips.
            if (languages != null && languages.size() > 1) {
                createLanguageChips(languages);
            } else {
                chipsContainer.setVisibility(View.GONE);
            }

            if (!isFileAvailable(remoteUrlPath)) {
                if (!viewed) {
                    downloadFile();
                }
            }

            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                // The action URL may carry the button label after "@@".
                if (actionUrl.contains("@@")) {
                    String[] split = actionUrl.split("@@");
                    actionLink = split[0];
                    readMoreButton.setText("" + split[1]);
                } else {
                    actionLink = actionUrl;
                    readMoreButton.setText("Read More");
                }
            } else {
                readMoreButton.setVisibility(View.GONE);
            }
            // markAsRead reads the read flag before it could change. The header is refreshed after
            // the local row is written.
            markAsRead();
            refreshHeader();
            // Archived items never send a read report; isFeatureEnabled decides from the stored
            // read flag whether this open counts as a first read. The tracking event below is sent
            // on every open, archived or not.
            if (universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(read)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
                }
            }
            // The name passed is the module name looked up from moduleId.
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId,title));
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adds one chip per language in list order, so the FlowLayout child at index i stands for
     * languages.get(i). highlightChipSelection depends on that. One shared layout params instance
     * gives every chip 2-pixel margins. A chip is drawn selected when its text equals the current
     * language, ignoring case. With a null language, no chip starts selected.
     */
    public final void createLanguageChips(final ArrayList<String> languages) {
        chipsContainer.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);

        for (int i = 0; i < languages.size(); i++) {
            int drawable = R.drawable.background_normal_chip;
            if (languages.get(i).equalsIgnoreCase(language)) {
                drawable = R.drawable.background_selected_chip;
            }
            ChipsLayout chip = new ChipsLayout(this);
            chip.setDrawable(drawable);
            chip.setText(languages.get(i));
            // The loop index is copied to a final local so each listener keeps its own position.
            final int position = i;
            chip.setLayoutParams(params);
            chip.getChipLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chip that is already active does nothing. Otherwise the file at
                    // that position becomes active and is downloaded, and the highlight moves only
                    // after a successful download.
                    if (!languages.get(position).equalsIgnoreCase(language)) {
                        language = languages.get(position);
                        applyFileAt(position);
                        fetchFileDetails();
                    }
                }
            });

            flowLayout.addView(chip);
        }
    }

    /**
     * Applies the base class's button theme to the download button. Failures are logged at info
     * level.
     */
    public final void applyButtonStyle() {
        try {
            applyButtonTheme(downloadButton);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }


    /**
     * Wires every tap on the screen. All registrations sit in one try, so an exception while
     * attaching one listener leaves the later ones unattached. Archived items ignore like and
     * share taps but still allow comments, preview, links and read-more.
     */
    public final void setupClickListeners() {
        try {
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // The like icon delegates to likeCountView, so both targets share one
                        // toggle path.
                        likeCountView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // Goes through the deprecated dialog API. The framework calls
                        // onCreateDialog only the first time an id is shown and then reuses that
                        // dialog, so its share report is recorded once per activity instance.
                        showDialog(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // true is passed here, while onCreate passes false for the initial comment
                        // setup.
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A missing file is downloaded instead of opened. Once a file exists, or
                        // viewed is true, the else branch runs.
                        if (!isFileAvailable(remoteUrlPath) && !viewed) {
                            downloadFile();
                        } else {
                            if (universal != null && !universal.getIsArchived()) {
                                // A view report is recorded when isFeatureEnabled accepts the
                                // current read flag. read is then set true, so later taps in this
                                // screen pass true.
                                if (isFeatureEnabled(read)) {
                                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getView(), "");
                                    read = true;
                                }
                            }
                            // The view tracking event is sent on every tap that reaches this
                            // branch, archived or not.
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getView(), broadcastId,title));
                            if (isFileAvailable(remoteUrlPath)) {
                                // Opens the local file with the PowerPoint MIME type and a
                                // preferred handler package.
                                FileShareHelper.openFile(PptDetailActivity.this, remoteUrlPath, "application/vnd.ms-powerpoint", "com.infraware.office.link");
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                            // markFileOpened receives the first file's id and name and returns the
                            // new fileRead value.
                            fileRead = PptDetailActivity.this.markFileOpened(universal, fileId, fileName, fileRead, "ppt");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });


            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link opens and the link report is written even when the network is down.
                    openWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });

            likeCountView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (universal != null && universal.getIsArchived()) {
                                    return;
                                }
                                // Toggles the like. For example, likeCount "7" becomes "8" on
                                // like, and "0" stays "0" on unlike because the result is clamped
                                // at zero. A null or non-numeric likeCount makes parseInt throw
                                // before anything is saved, so the state stays unchanged. A like
                                // writes a user report, a tracking event and an emoji dialog,
                                // while an unlike deletes the like report.
                                if (!liked) {
                                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1))) {
                                        likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("_moduleid", universal.getModuleID());
                                    values.put("_broadcastid", universal.getBroadcastID());
                                    values.put("_islike", String.valueOf(true));
                                    values.put("_likecount", likeCount);
                                    // The row is keyed by module and broadcast id and stores
                                    // _islike as the string "true" or "false" together with the
                                    // new count.
                                    BroadcastStore.getInstance().save(PptDetailActivity.this, getContentResolver(), BroadcastContract.CONTENT_URI, values, false, "", null);
                                    liked = true;
                                    likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_white_18dp, 0, 0, 0);
                                    likeCountView.setText(likeCount);
                                    likeCountView.setTextColor(getResources().getColor(R.color.like_green));
                                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                                    EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId,title));
                                    showEmojiReactionDialog(PptDetailActivity.this, R.drawable.ic_thumb_up_white_18dp);
                                } else if (liked) {
                                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1))) {
                                        likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("_moduleid", universal.getModuleID());
                                    values.put("_broadcastid", universal.getBroadcastID());
                                    values.put("_islike", String.valueOf(false));
                                    values.put("_likecount", likeCount);
                                    BroadcastStore.getInstance().save(PptDetailActivity.this, getContentResolver(), BroadcastContract.CONTENT_URI, values, false, "", null);
                                    liked = false;
                                    likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_blue_24dp, 0, 0, 0);
                                    likeCountView.setText(likeCount);
                                    likeCountView.setTextColor(getResources().getColor(R.color.text_color_home_button_selected_state));
                                    UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                                }

                                // The header icon follows the updated liked flag in both branches.
                                if (liked) {
                                    likeIconView.setImageResource(R.drawable.ic_ppt_like_on);
                                } else {
                                    likeIconView.setImageResource(R.drawable.ic_ppt_like_off);
                                }
                                refreshHeader();
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    }
            );

            // A manual retry of the same download started automatically for a missing file.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen finishes first. When it was opened from a notification, a module
                    // list for the item's category, group and tag is started, the same as in
                    // onBackPressed.
                    finish();
                    AppUtils.applyBackTransition(PptDetailActivity.this);
                    try {
                        if (fromNotification || fromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(PptDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Offline taps get a toast instead of the web view, but the action-button
                        // report is still written.
                        if (!AppUtils2.isNetworkAvailable()) {
                            AppUtils.showToast(PptDetailActivity.this, getString(R.string.error_no_internet_connection));
                        } else {
                            openWebView();
                        }
                        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getActionButtonClicked(), "");
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupRefreshColors() {
        // The five parsed colours cycle in the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED"));
    }

    public final void setupRefreshListener() {
        // A pull gesture goes through onRefreshRequested to loadRemoteData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });
    }

    /**
     * Runs after bindUniversalData, so the listeners see the bound fields. setupHeaderListeners
     * belongs to the base class.
     */
    public final void initViews() {
        applyButtonStyle();
        setupClickListeners();
        setupHeaderListeners();
        setupRefreshListener();
    }

    public final void onRefreshRequested() {
        loadRemoteData();
    }

    /**
     * Clears the default flag on every file row of this broadcast, then sets it on the row whose
     * language matches the current language. Running the two updates in the other order would
     * clear the row just set. For example, with rows "en" and "hi" and language "hi", "en" ends
     * "false" and "hi" ends "true". If no row matches, all end "false". Any category other than
     * "mobcast" or "TargetedNotification", including "null", uses the training file table.
     */
    public final void markDefaultFile() {
        if (category.equalsIgnoreCase("mobcast")) {
            ContentValues values2 = new ContentValues();
            values2.put("_mobcast_file_is_default", "false");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, values2, "_mobcast_id=?", new String[]{broadcastId});

            ContentValues values = new ContentValues();
            values.put("_mobcast_file_is_default", "true");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, values, "_mobcast_id=?  AND _mobcast_file_lang=?", new String[]{broadcastId, language});
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            ContentValues values2 = new ContentValues();
            values2.put("_target_file_is_default", "false");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, values2, "_target_id=?", new String[]{broadcastId});

            ContentValues values = new ContentValues();
            values.put("_target_file_is_default", "true");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, values, "_target_id=?  AND _target_file_lang=?", new String[]{broadcastId, language});

        } else {
            ContentValues values2 = new ContentValues();
            values2.put("_training_file_is_default", "false");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, values2, "_training_id=?", new String[]{broadcastId});

            ContentValues values = new ContentValues();
            values.put("_training_file_is_default", "true");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, values, "_training_id=?  AND _training_file_lang=?", new String[]{broadcastId, language});
        }
    }


    /**
     * Writes each non-null count into the category's table, keyed by broadcastId. The like count
     * goes into the *_seen_no column. A category that matches none of the three names skips the
     * database but still updates the view. Both values are shown unformatted, unlike
     * populateViews, which uses formatCount.
     */
    public final void applyCounts(String viewCount, String likeCount) {
        if (viewCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{broadcastId});
            }
            viewCountView.setText(viewCount);
        }


        if (likeCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_seen_no", likeCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_seen_no", likeCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_seen_no", likeCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{broadcastId});
            }
            likeCountView.setText(likeCount);
        }

    }

    /**
     * Finds the first language equal to the current one, ignoring case, then resets every chip and
     * marks that chip selected. The work is posted through AppUtils.runOnMainThread, so the catch
     * here covers only the posting. Chip index i must match languages index i, as
     * createLanguageChips builds them.
     */
    public final void highlightChipSelection() {
        try {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int selectedPosition = -1;
                    for (int i = 0; i < languages.size(); i++) {
                        if (language.equalsIgnoreCase(languages.get(i))) {
                            selectedPosition = i;
                            break;
                        }
                    }

                    // When no language matches, every chip keeps its drawable.
                    if (selectedPosition != -1) {
                        for (int j = 0; j < languages.size(); j++) {
                            ChipsLayout chip = (ChipsLayout) flowLayout.getChildAt(j);
                            chip.setDrawable(R.drawable.background_normal_chip);
                        }
                        ChipsLayout selectedChip = (ChipsLayout) flowLayout.getChildAt(selectedPosition);
                        selectedChip.setDrawable(R.drawable.background_selected_chip);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Saves a broadcast row with _isread "true". When the item was not read before, the row also
     * gets viewCount + 1, so "10" is stored as 11. A non-numeric viewCount is logged by the inner
     * catch, and the row is still saved without a count. The read field itself is not changed
     * here.
     */
    public final void markAsRead() {

        try {
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", broadcastId);
            values.put("_moduleid", moduleId);

            try {
                if (!read) {
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                        int localViewCount = Integer.parseInt(viewCount) + 1;
                        values.put("_viewcount", localViewCount);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            BroadcastStore.getInstance().save(this, getContentResolver(), BroadcastContract.CONTENT_URI, values, false, "", null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The index must be valid in all three lists, and chip positions guarantee that. Only url,
     * path and size change. fileId, fileName, pageCount and fileRead keep the first file's values.
     */
    public final void applyFileAt(int position) {
        remoteUrl = remoteUrls.get(position);
        remoteUrlPath = remoteUrlPaths.get(position);
        fileSize = fileSizes.get(position);
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            // Re-reads the intent extras after a grant. Views are not rebound.
            readIntentExtras();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        // A declined permission only shows a toast.
        AppUtils.showToast(this, getString(R.string.error_no_internet));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // permissionHelper is assigned only on Marshmallow or above, in initPermissionHelper.
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press. When opened from a notification, a module list
        // activity is then started, as the back button listener does.
        super.onBackPressed();
        try {
            if (fromNotification || fromNotificationCenter) {
                Intent intent = AppUtils2.getModuleListIntent(PptDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupHeaderToolbar runs outside the try. Everything after it is ordered: views are
        // bound, the intent is read, then universal data is bound. That binding already calls
        // populateViews and may start a download before the storage permission is requested.
        // Listeners and styling follow.
        setContentView(R.layout.activity_ppt_detail);
        setupHeaderToolbar();
        try {
            bindViews();
            initBaseViews();
            readIntentExtras();
            bindUniversalData();
            initPermissionHelper();
            setupHeader();
            initViews();
            playPreviewAnimation();
            setupRefreshColors();
            setupAdvertising();
            showComments(universal, false);
            // An "FCM Clicked" event is sent only when opened from a notification. The "<id> -
            // <title> - Open" event is sent on every open while a MixPanel instance exists.
            if (MixPanel.getInstance() != null) {
                if (fromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Records the share action and creates the share dialog.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        // The share report and tracking event are recorded before the dialog is built.
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId,title));
        return createShareDialog();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to PermissionHelper, which calls back into the onPermission*
        // methods.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records the screen under the fixed name "Ppt Detail" each time the activity resumes.
            ScreenTracker.trackScreen("Ppt Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop.
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    @Override
    public void onPermissionPreGranted(String permission) {

    }

    public final void setupAdvertising() {
        try {
            // Applies ThemeManager's toolbar and button drawable styling to the toolbar and
            // byView.
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inits the permission helper.
     */
    public final void initPermissionHelper() {
        try {
            // Below Marshmallow, permissionHelper stays unassigned and nothing is requested. Above
            // it, the storage write permission is requested without a rationale, and the outcome
            // arrives through the onPermission* callbacks.
            if (AppUtils.isMarshmallowOrAbove()) {
                permissionHelper = PermissionHelper.getInstance(this);
                permissionHelper.setShowRationale(false);
                permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
