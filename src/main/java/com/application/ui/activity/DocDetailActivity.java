/*
 * Shows one document broadcast that arrives in the launch intent as a Universal object, fills the
 * screen from it, and downloads or opens its file. onCreate runs its steps in a fixed order: it
 * binds the views, parses the intent, and then populateFields copies the Universal and its file
 * list into fields and calls updateViews; listeners, animation and theming come after. The file
 * list is kept as parallel lists indexed by position. The language chips switch between those
 * entries through selectFile and loadFileInfo, which then marks the chosen language as the default
 * row in the matching file table. Likes, reads, views, shares and link taps are written to the
 * content provider through BroadcastStore or direct updates, and are also reported to
 * UserReportManager and EventTracker.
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

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.BroadcastStore;
import unnamed.AlertType;
import unnamed.AlertDialog2;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.FileShareHelper;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.MobcastFileContract;
import unnamed.PermissionHelper;
import unnamed.ReadStatusContract;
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

/**
 * Displays the details screen for a document-type broadcast.
 *
 * This screen shows the broadcast title, description, associated files,
 * offers viewing or downloading the selected file, allows switching language
 * variants, and records read/interaction state.
 */
public class DocDetailActivity extends BaseActivity3{

    /**
     * Used as the log tag, and also passed to DownloadTask and ViewCountTask as their last
     * argument.
     */
    private static final String TAG = DocDetailActivity.class.getSimpleName();

    /**
     * Assigned only in initPermissionHelper, and only when isMarshmallowOrAbove returns true.
     * onActivityResult, onRequestPermissionsResult and the permission dialog all call it.
     */
    private PermissionHelper permissionHelper;
    private FrameLayout rootLayout;
    private Intent intent;
    /**
     * Broadcast id. parseIntent first reads it from the "id" extra and then replaces it with the
     * Universal's broadcast ID. It is the selection argument in every content provider update on
     * this screen.
     */
    private String id;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only from the file at position 0 in populateFields; selecting a language chip does not
     * change it.
     */
    private String fileId;

    private LinearLayout tagsLayout;
    private FlowLayout flowLayout;
    private AppCompatTextView titleView;
    private AppCompatTextView byView;
    private AppCompatTextView viewCountView;
    private AppCompatTextView likeCountView;
    private AppCompatTextView descriptionView;
    private AppCompatTextView fileNameView;
    private AppCompatTextView pageCountView;
    private AppCompatButton downloadButton;
    private RelativeLayout actionLayout;
    private ImageView thumbnailView;
    /**
     * Language of the file currently selected. Chips and highlightSelectedChip compare it
     * case-insensitively against the entries of languages.
     */
    private String language;
    /**
     * These four lists are parallel: entry i of each comes from the same non-null FileInfo, and
     * selectFile reads all of them at one index.
     */
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> remoteUrls = new ArrayList<>();
    private ArrayList<String> remoteUrlPaths = new ArrayList<>();
    private ArrayList<String> fileSizes = new ArrayList<>();
    /**
     * URL, local path and size of the selected file. They start from the first file and are
     * replaced by selectFile when a chip is tapped.
     */
    private String remoteUrl;
    private String remoteUrlPath;
    private String fileSize;
    private String fileName;
    private String pageCount;
    /**
     * Passed to markFileOpened on every open and replaced by the value it returns.
     */
    private boolean fileIsRead;
    private AppCompatTextView noticeView;
    private LinearLayout linkLayout;
    private AppCompatButton readMoreButton;

    private String moduleId;
    private boolean isFromNotification = false;

    /**
     * readMoreLink is derived from actionUrl in updateViews and opened by the no-argument
     * openWebPage.
     */
    private String actionUrl, readMoreLink = "";

    /**
     * When true, a tap on the action layout takes the open path even if the file is missing
     * locally, and updateViews does not start an automatic download.
     */
    private boolean isOpenRequested = false;

    /**
     * Chooses which tables markDefaultFile and updateCounts write to, and is sent along with every
     * report and event.
     */
    private String category;

    /**
     * Stays this empty instance when the intent has no "universal_object" extra, so later getters
     * run on a non-null object.
     */
    private Universal universal = new Universal();
    private boolean isFromNotificationCenter = false;

    /**
     * Downloads the selected file when a network is available, otherwise shows a snackbar.
     * Long.parseLong(fileSize) throws on a null or non-numeric size; the catch logs it and no
     * download starts.
     */
    private void openFile() {

        try {
            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask downloadTask = new DownloadTask(DocDetailActivity.this, false, false, remoteUrl,

                        remoteUrlPath, 3, Long.parseLong(fileSize), TAG);
                downloadTask.execute();
                // The button stays visible while the download runs. It is hidden again only if the
                // completion check finds the file on disk.
                downloadButton.setVisibility(View.VISIBLE);

                downloadTask.setDownloadListener((new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success) {
                        if (success) {
                            // A successful task is not enough on its own: the file must also pass
                            // isFileAvailable at remoteUrlPath. Otherwise the same failure toast
                            // appears as for a failed download.
                            if (isFileAvailable(remoteUrlPath))
                                downloadButton.setVisibility(View.GONE);
                            else {
                                downloadButton.setVisibility(View.VISIBLE);
                                AppUtils.showToast(DocDetailActivity.this, getResources().getString(R.string.failed_to_open));
                            }
                        } else {
                            downloadButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(DocDetailActivity.this, getResources().getString(R.string.failed_to_open));
                        }
                    }
                }));

            } else {
                AppUtils2.showSnackbar(DocDetailActivity.this, rootLayout, getResources().getString(R.string.action_require_network), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * No extra work is needed when the permission is already held.
     */
    @Override
    public void onNoPermissionNeeded() {

    }

    /**
     * Shows the explanation dialog. Its positive button asks permissionHelper to request the
     * permission again.
     */
    @Override
    public void onPermissionNeedExplanation(String permission) {
        AlertDialog2 dialog = buildPermissionDialog(permission);
        dialog.show();
    }


    /**
     * Downloads the file for a newly chosen language. Unlike openFile, it leaves the download
     * button alone, and on success it updates the default-file flags, the chip highlight and the
     * file name.
     */
    private void loadFileInfo() {
        if (AppUtils2.isNetworkAvailable()) {
            // Like openFile, this parses fileSize as a long. A bad size string throws to the chip's
            // click listener, which logs it, so no download starts.
            DownloadTask downloadTask = new DownloadTask(DocDetailActivity.this, false, false, remoteUrl,

                    remoteUrlPath, 3, Long.parseLong(fileSize), TAG);
            downloadTask.execute();

            downloadTask.setDownloadListener((new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean success) {

                    if (success) {
                        // An empty path skips all three steps, so the previous chip stays
                        // highlighted even though language has already changed.
                        if (!TextUtils.isEmpty(remoteUrlPath)) {
                            markDefaultFile();
                            highlightSelectedChip();
                            fileNameView.setText(AppUtils2.getFileName(remoteUrlPath));
                        }
                    }
                }
            }));
        } else {
            AppUtils2.showSnackbar(DocDetailActivity.this, rootLayout, getResources().getString(R.string.no_internet_available), AlertType.ERROR);
        }
    }

    /**
     * The message reads as the app name, then "requires", the permission string, then
     * "permission". For example, it would say "requires android.permission.WRITE_EXTERNAL_STORAGE
     * permission".
     */
    public AlertDialog2 buildPermissionDialog(final String permission) {

        AlertDialog2.AlertDialogBuilder alertDialogBuilder = new AlertDialog2.AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(getResources().

                getString(R.string.app_name) +

                " requires " + permission + " permission");


        AlertDialog2 dialog = alertDialogBuilder.create();

        // The positive button is labelled "Request" and passes the same permission string back to
        // requestAfterExplanation.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionHelper.requestAfterExplanation(permission);
            }
        });


        // The cancel label comes from a string resource; only the positive button has a listener
        // attached here.
        dialog.setCancelButtonText(getResources().

                getString(R.string.action_cancel));

        return dialog;
    }

    /**
     * Reads the intent that launched this screen and extracts the common
     * broadcast identifiers, analytics flags, and navigation data. If a
     * Universal object is passed, it is used directly to populate detail state;
     * otherwise the screen is closed.
     */
    private void parseIntent() {

        intent = getIntent();

        if (intent != null) {

            try {
                id = intent.getStringExtra("id");
                // Prefixing with "" turns a missing extra into the text "null" rather than null,
                // so the equalsIgnoreCase calls on category later never throw.
                category = "" + intent.getStringExtra("category");
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

                try {
                    // Any failure reading moduleId is logged, and parsing carries on with the
                    // value unchanged.
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    // IDs from the Universal override the "id" and "moduleId" extras read above.
                    id = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                } else {
                    // finish only schedules the close. The rest of this method still runs, using
                    // the extras' moduleId and the default empty Universal.
                    finish();
                    AppUtils.applyBackTransition(DocDetailActivity.this);
                }

                // Done after the Universal branch, so the base class receives the Universal's
                // module ID whenever one was passed.
                setCurrentModuleId(moduleId);

                if (intent.hasExtra("comingfrom")) {
                    // Visit analytics are sent only when a "comingfrom" extra is present; its
                    // value defaults to 0.
                    int comingfrom = intent.getIntExtra("comingfrom", 0);
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingfrom);
                    }
                }
            } catch (Exception e) {

                // Any failure while parsing closes the screen with the back transition.
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(DocDetailActivity.this);

            }


        }
    }


    @Override
    public void onPermissionReallyDeclined(String message) {
        AppUtils.showToast(DocDetailActivity.this, getString(R.string.permission_denied));
    }

    /**
     * Current like state. The like toggle flips it and updates likeCount, the icons and the stored
     * row to match.
     */
    private boolean isLiked = false;
    private String likeCount;

    private String by;
    private String title;
    private String description;
    private String viewCount;
    private String link;


    /**
     * Builds the share text from the title, the description and a fixed resource string. For
     * example, title "Leave policy" and description "New rules" give "Leave policy", a blank line,
     * "New rules", two blank lines, then the share status text.
     */
    public ShareDialog createShareDialog() {

        String body = title + "\n\n" + description + "\n\n\n" + getResources().getString(R.string.share_status_text);

        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);

        builder.showAsGrid();

        builder.setTitle("Share To ");

        // Fills the grid with share targets for the composed body.
        populateShareTargets(builder, body);

        // The grid columns argument is the integer resource's id, not its value.
        builder.setLimit(R.integer.action_menu_grid_columns);

        return builder.build();
    }

    /**
     * Copies the Universal into fields, builds the parallel file lists, and then calls
     * updateViews. It must run after initViews and parseIntent, because updateViews writes to the
     * bound views.
     */
    private void populateFields() {
        if (universal != null) {
            title = universal.getTitle();
            description = universal.getDescription();
            isLiked = universal.getIsLike();
            boolean isSharingEnabled = universal.getIsSharingEnabled();
            isCommentEnabled = universal.getIsCommentEnabled();
            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            link = universal.getLink();
            by = universal.getBy();
            String sentDate = universal.getSentDate();
            String sentTime = universal.getSentTime();
            isRead = universal.getIsRead();
            actionUrl = universal.getActionURL();

            ArrayList<FileInfo> mArrayListFileInfo = universal.getmArrayListFileInfo();

            if (mArrayListFileInfo != null) {

                // Null FileInfo entries are skipped, so list positions can differ from positions
                // in mArrayListFileInfo.
                for (int i = 0; i < mArrayListFileInfo.size(); i++) {
                    FileInfo fileInfo = mArrayListFileInfo.get(i);

                    if (fileInfo != null) {
                        remoteUrls.add(fileInfo.getRemoteURL());
                        remoteUrlPaths.add(fileInfo.getRemoteURLPath());
                        fileSizes.add(fileInfo.getSize());
                        languages.add(fileInfo.getLanguage());

                        // The defaults come only from the entry at position 0. If that entry is
                        // null, the selected-file fields stay unset.
                        if (i == 0) {

                            fileId = fileInfo.getFileID();
                            remoteUrlPath = fileInfo.getRemoteURLPath();
                            remoteUrl = fileInfo.getRemoteURL();
                            language = fileInfo.getLanguage();
                            fileSize = fileInfo.getSize();
                            String mobcastThumbNailName = fileInfo.getThumbnailURLPath();
                            String thumbURL = fileInfo.getThumbnailURL();
                            fileName = fileInfo.getName();
                            pageCount = fileInfo.getPageCount();
                            fileIsRead = fileInfo.getIsRead();

                        }


                    }

                }
            }


            // Called inside the null check, so with a null Universal none of the views are filled.
            updateViews();
        }
    }

    /**
     * Binds the layout's views to fields. Every later step that touches a view depends on this
     * running first in onCreate.
     */
    private void initViews() {

        rootLayout = (FrameLayout) findViewById(R.id.main_layout);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        tagsLayout = (LinearLayout) findViewById(R.id.tags_layout);

        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);

        AppCompatTextView tagTitleView = (AppCompatTextView) findViewById(R.id.tags_heading);

        downloadButton = (AppCompatButton) findViewById(R.id.download_button);

        titleView = (AppCompatTextView) findViewById(R.id.file_title);

        byView = (AppCompatTextView) findViewById(R.id.doc_detail_by);

        descriptionView = (AppCompatTextView) findViewById(R.id.file_description);

        viewCountView = (AppCompatTextView) findViewById(R.id.file_viewcount);

        likeCountView = (AppCompatTextView) findViewById(R.id.file_likecount);

        pageCountView = (AppCompatTextView) findViewById(R.id.file_page_count);

        fileNameView = (AppCompatTextView) findViewById(R.id.file_name);

        thumbnailView = (ImageView) findViewById(R.id.thumbnail);

        actionLayout = (RelativeLayout) findViewById(R.id.action_layout);

        noticeView = (AppCompatTextView) findViewById(R.id.docdetail_notice);

        linkLayout = (LinearLayout) findViewById(R.id.link_layout);

        NestedScrollView scrollView = findViewById(R.id.doc_scrollview);

        readMoreButton = findViewById(R.id.go_to_link);

        FrameLayout frameLayout = findViewById(R.id.actionLayout);

        ApplicationLoader.getInstance().getPreferences().isAdsEnabled();

    }

    private void showNotice() {

        // The notice text is parsed as HTML, so markup in the string resource is rendered.
        noticeView.setText(Html.fromHtml(getResources().getString(R.string.detail_notice)));

        // Sets the header state again after updateViews has already set it. hideStatsView is read
        // directly from the Universal.
        updateHeaderState(category, isLiked, universal.getHideStatsView());

    }

    /**
     * Opens the link taken from actionUrl in updateViews.
     */
    private void openWebPage() {
        openWebPage(readMoreLink);
    }

    /**
     * Opens the URL in WebViewActivity and passes category and id along with it. Any failure is
     * logged, and the screen stays where it is.
     */
    private void openWebPage(String url) {

        try {
            Intent intent = new Intent(DocDetailActivity.this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", id);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            startActivity(intent);
            AppUtils.applyForwardTransition(DocDetailActivity.this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Without a network refreshing only stops the spinner. On success the view and share counts
     * are saved and the spinner is stopped.
     */
    private void fetchDocumentData() {
        if (AppUtils2.isNetworkAvailable()) {
            // The check avoids restarting the spinner when the swipe gesture has already started
            // it.
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            ViewCountTask viewCountTask = new ViewCountTask(this, id, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String shareCount) {
                    // The second value handed to updateCounts is the share count. updateCounts
                    // stores it and shows it in the like count view.
                    updateCounts(viewCount, shareCount);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, the refresh only stops the spinner, and the counts stay as they were.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void playAnimation() {
        try {
            // A 500 ms zoom-in on the action layout; failures are only logged.
            YoYo.with(Techniques.ZoomIn)
                    .duration(500)
                    .playOn(actionLayout);
        } catch (Exception ex) {
            Log.i(TAG, ex.toString());
        }
    }

    /**
     * Fills every view from the fields, may start the file download, derives the read-more link,
     * and records the read. Everything runs in one try, so an exception at any step skips all the
     * steps after it.
     */
    private void updateViews() {

        try {

            // Passes the flag unchanged; the ternary yields the same boolean.
            updateHeaderState(category, isLiked, (universal.getHideStatsView() ? true : false));

            titleView.setText(title);
            descriptionView.setText(description);

            // Empty counts leave whatever text the layout already has.
            if (!TextUtils.isEmpty(likeCount))
                likeCountView.setText(AppUtils2.formatCount(likeCount));
            if (!TextUtils.isEmpty(viewCount))
                viewCountView.setText(AppUtils2.formatCount(viewCount));

            if (!TextUtils.isEmpty(by))
                byView.setText(by);

            // The link row is hidden only when link is empty; otherwise it keeps its layout
            // visibility.
            if (TextUtils.isEmpty(link))
                linkLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(fileName))
                fileNameView.setText(fileName);
            else
                fileNameView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(pageCount))
                pageCountView.setText(pageCount);
            // The page count view is hidden in every case.
            pageCountView.setVisibility(View.GONE);


            // Shows the filled like icon and blue text when the broadcast is already liked.
            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
                likeCountView.setTextColor(getResources().getColor(R.color.blue_500));
                isLiked = true;
            }

            // Stats are hidden for targeted notifications or when the Universal asks for it.
            // Because of the "" prefix in parseIntent, category is never null here.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }

            // Chips appear only when there are two or more languages; a single-file broadcast
            // hides the tags row.
            if (languages != null && languages.size() > 1)
                addLanguageChips(languages);
            else
                tagsLayout.setVisibility(View.GONE);


            // A file that is not yet on disk starts downloading as soon as the screen is filled.
            if (!isFileAvailable(remoteUrlPath) && !isOpenRequested)
                openFile();

            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                // For "page@@Open form", readMoreLink becomes "page" and the button reads "Open
                // form"; any parts after the second are ignored. A value that ends in "@@" splits
                // into one part, so parts[1] throws and the catch below skips the rest of this
                // method.
                if (actionUrl.contains("@@")) {
                    String[] parts = actionUrl.split("@@");
                    readMoreLink = parts[0];
                    String title = parts[1];
                    readMoreButton.setText("" + title);
                } else {
                    readMoreLink = actionUrl;
                    readMoreButton.setText("Read More");
                }
            } else {
                readMoreButton.setVisibility(View.GONE);
            }


            // Marks the broadcast read before the header refresh, so the refresh can reflect the
            // stored state.
            recordRead();

            refreshHeader();

            // The read report is sent only for non-archived broadcasts where
            // isFeatureEnabled(isRead) is true. The read event below is tracked in every case.
            if (universal!=null && !universal.getIsArchived() &&
                    isFeatureEnabled(isRead)) {

                UserReportManager.updateUserReportFromDb(id, moduleId, category, Actions.getInstance().getRead(), "");
            }

            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(),
                    id, title));

            // The toolbar shows the module's name rather than the document title.
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Adds one chip per language, in list order. Chip i in flowLayout must match languages.get(i),
     * because highlightSelectedChip finds chips by that index.
     */
    private void addLanguageChips(final ArrayList<String> languages) {

        tagsLayout.setVisibility(View.VISIBLE);

        // All the chips share this one params object, with a 2 px margin on each side.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 2, 2, 2);

        for (int i = 0; i < languages.size(); i++) {
            ChipsLayout chipsLayout = new ChipsLayout(DocDetailActivity.this);
            // The chip whose language matches the selected one starts blue; all the others start
            // grey.
            chipsLayout.setDrawable(languages.get(i).equalsIgnoreCase(language) ? R.drawable.shape_corner_radius_blue_5 : R.drawable.shape_corner_radius_grey_5);
            chipsLayout.setText(languages.get(i));
            chipsLayout.setLayoutParams(layoutParams);
            // Copied into a final local so each click listener keeps its own index.
            final int finalI = i;

            chipsLayout.getChipLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the chip that is already selected does nothing. Otherwise language
                    // changes at once, while the chip highlight waits for loadFileInfo to succeed.
                    if (!languages.get(finalI).equalsIgnoreCase(language)) {
                        language = languages.get(finalI);
                        selectFile(finalI);
                        try {
                            loadFileInfo();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }

                }
            });

            flowLayout.addView(chipsLayout);
        }

    }

    /**
     * Styles the download button; any failure is only logged.
     */
    private void setupDownloadButton() {
        try {
            applyButtonTheme(downloadButton);
        } catch (Exception ex) {
            Log.i(TAG, ex.toString());
        }
    }

    /**
     * Attaches every click handler inside one try. If one throws, the listeners after it are never
     * attached.
     */
    private void setupListeners() {

        try {


            // The like icon forwards to likeCountView, so both controls use the single toggle
            // below. Archived broadcasts ignore the tap.
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (universal != null && universal.getIsArchived())
                            return;

                        likeCountView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (universal != null && universal.getIsArchived())
                            return;

                        // showDialog(0) goes to onCreateDialog, which records the share and builds
                        // the share sheet.
                        showDialog(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                       // Passing true here opens comments on demand; onCreate passes false.
                       showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens the file if it is on disk. If it is missing, either starts the download or
            // shows the download button, depending on isOpenRequested.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isFileAvailable(remoteUrlPath) || isOpenRequested) {
                        // Sends the view report only once the read feature check passes. isRead is
                        // then set to true, so the recorded state changes for later checks.
                        if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isRead)) {
                            UserReportManager.updateUserReportFromDb(id, moduleId, category, Actions.getInstance().getView(), "");
                            isRead = true;
                        }

                        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getView(),
                                id, title));

                        // Opens the local file with a fixed document MIME type through
                        // FileShareHelper.
                        if (isFileAvailable(remoteUrlPath)) {
                            FileShareHelper.openFile(DocDetailActivity.this, remoteUrlPath, "application/msword", "com.infraware.office.link");

                        } else {
                            downloadButton.setVisibility(View.VISIBLE);
                        }

                        // Runs whether or not the file actually opened. markFileOpened returns the
                        // new read flag.
                        fileIsRead = markFileOpened(universal, fileId, fileName, fileIsRead, "doc");
                    } else {
                        openFile();
                    }

                }
            });

            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the broadcast link and records a link action; nothing here checks for
                    // a network.
                    openWebPage(link);
                    UserReportManager.updateUserReportFromDb(id, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });

            // Toggles the like: updates likeCount, saves the read-status row, swaps the icons, and
            // reports. Archived broadcasts ignore it. A likeCount that Integer.parseInt cannot
            // read throws, the catch logs it, and nothing is saved.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (universal != null && universal.getIsArchived())
                            return;

                        if (!isLiked) {

                            // A likeCount of "12" becomes "13". The empty check passes whenever
                            // the parse succeeds.
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1)))
                                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);

                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(true));
                            values.put("_likecount", likeCount);

                            // Stores the new like state and count against this module and
                            // broadcast.
                            BroadcastStore.getInstance().save(DocDetailActivity.this, DocDetailActivity.this.getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);

                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.blue_500));
                            UserReportManager.updateUserReportFromDb(id, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(),
                                    id, title));

                            // The emoji reaction dialog appears only when liking, not when
                            // unliking.
                            showEmojiReactionDialog(DocDetailActivity.this, R.drawable.ic_like_filled);

                        } else if (isLiked) {

                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1)))
                                likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);

                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(false));
                            values.put("_likecount", likeCount);

                            BroadcastStore.getInstance().save(DocDetailActivity.this, DocDetailActivity.this.getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);

                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.grey_800));
                            // Unliking deletes the like report and tracks no event.
                            UserReportManager.deleteUserReportByIds(id, moduleId, category, Actions.getInstance().getLike(), "");
                        }
                        // The similar icon follows the final like state for both branches.
                        if (isLiked)
                            likeIconView.setImageResource(R.drawable.ic_similar_filled);
                        else
                            likeIconView.setImageResource(R.drawable.ic_similar);

                        refreshHeader();

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the download of the currently selected file.
                    openFile();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes first, then, for launches from a notification, opens the module list
                    // with the Universal's group and tag so the user lands in that list.
                    finish();
                    AppUtils.applyBackTransition(DocDetailActivity.this);
                    try {
                        if (isFromNotification || isFromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(DocDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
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
                        // Offline taps show a toast instead of opening the page. The action-button
                        // report is still recorded either way.
                        if (AppUtils2.isNetworkAvailable()) {
                            openWebPage();
                        } else
                            AppUtils.showToast(DocDetailActivity.this, getString(R.string.no_internet_available));

                        UserReportManager.updateUserReportFromDb(id, moduleId, category,
                                Actions.getInstance().getActionButtonClicked(), "");
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    private void setupSwipeColors() {
        // The refresh spinner cycles through these five colours.
        swipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED"));
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh only refetches the counts; the file and text are not reloaded.
                reloadDocument();
            }
        });
    }

    /**
     * Requires initViews to have run, because the listeners attach to the bound views.
     */
    private void setupUi() {
        setupDownloadButton();
        setupListeners();
        setupHeaderListeners();
        setupRefreshListener();
    }

    private void reloadDocument() {
        fetchDocumentData();
    }

    /**
     * Makes the selected language the only default file for this broadcast. The category chooses
     * the mobcast or targeted-notification table, and any other category uses the training table.
     */
    private void markDefaultFile() {

        if (category.equalsIgnoreCase("mobcast")) {
            ContentValues contentValues = new ContentValues();
            // This clears the flag on every file of the broadcast first. Doing it after the second
            // update would clear the row just set to true.
            contentValues.put("_mobcast_file_is_default", "false");
            String where = "_mobcast_id" + "=?";
            getContentResolver().update(MobcastFileContract.CONTENT_URI,
                    contentValues, where, new String[]{id});

            ContentValues values = new ContentValues();
            values.put("_mobcast_file_is_default", "true");
            where = "_mobcast_id" + "=?" + "  AND " + "_mobcast_file_lang" + "=?";
            getContentResolver().update(MobcastFileContract.CONTENT_URI,
                    values, where, new String[]{id, language});
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_target_file_is_default", "false");
            String where = "_target_id" + "=?";
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI,
                    contentValues, where, new String[]{id});

            ContentValues values = new ContentValues();
            values.put("_target_file_is_default", "true");
            where = "_target_id" + "=?" + "  AND " + "_target_file_lang" + "=?";
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI,
                    values, where, new String[]{id, language});
        } else {

            // Any category other than the two above falls here, including ones other than
            // training.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_training_file_is_default", "false");
            String where = "_training_id" + "=?";
            getContentResolver().update(TrainingFileContract.CONTENT_URI,
                    contentValues, where, new String[]{id});

            ContentValues values = new ContentValues();
            values.put("_training_file_is_default", "true");
            where = "_training_id" + "=?" + "  AND " + "_training_file_lang" + "=?";
            getContentResolver().update(TrainingFileContract.CONTENT_URI,
                    values, where, new String[]{id, language});
        }

    }

    /**
     * Saves refreshed counts for the current category and shows them. A null argument skips both
     * the save and the text for that count.
     */
    private void updateCounts(String viewCount, String likeCount) {

        if (viewCount != null) {

            ContentValues contentValues = new ContentValues();

            // Only mobcast, TargetedNotification and training are written. Other categories update
            // just the view text.
            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_view_count", viewCount);

                String where = "_mobcast_id" + "=?";

                getContentResolver().update(MobcastContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                contentValues.put("_target_view_count", viewCount);

                String where = "_target_id" + "=?";

                getContentResolver().update(TargetNotificationContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_view_count", viewCount);

                String where = "_training_id" + "=?";

                getContentResolver().update(TrainingContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            }

            viewCountView.setText(viewCount);
        }

        if (likeCount != null) {

            ContentValues contentValues = new ContentValues();

            // The second count goes into the category's _seen_no column.
            if (category.equalsIgnoreCase("mobcast")) {

                contentValues.put("_mobcast_seen_no", likeCount);
                String where = "_mobcast_id" + "=?";
                getContentResolver().update(MobcastContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {

                contentValues.put("_target_seen_no", likeCount);
                String where = "_target_id" + "=?";
                getContentResolver().update(TargetNotificationContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            } else if (category.equalsIgnoreCase("training")) {

                contentValues.put("_training_seen_no", likeCount);
                String where = "_training_id" + "=?";
                getContentResolver().update(TrainingContract.CONTENT_URI,
                        contentValues, where, new String[]{id});
            }

            likeCountView.setText(likeCount);
        }

    }

    /**
     * Turns every chip grey and then the selected one blue, posting the work to the main thread
     * through AppUtils.runOnMainThread.
     */
    private void highlightSelectedChip() {
        try {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int selected = -1;
                    for (int i = 0; i < languages.size(); i++) {

                        // Finds the first index whose language matches, ignoring case.
                        if (language.equalsIgnoreCase(languages.get(i))) {
                            selected = i;
                            break;
                        }
                    }

                    // If no language matches, every chip keeps its current drawable.
                    if (selected != -1) {
                        for (int i = 0; i < languages.size(); i++) {

                            // Relies on the child order that addLanguageChips set up.
                            ChipsLayout chipsLayout = (ChipsLayout) flowLayout.getChildAt(i);
                            chipsLayout.setDrawable(R.drawable.shape_corner_radius_grey_5);
                        }

                        ChipsLayout chipsLayout = (ChipsLayout) flowLayout.getChildAt(selected);
                        chipsLayout.setDrawable(R.drawable.shape_corner_radius_blue_5);
                    }
                }
            });


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Read state of the broadcast. It gates the view count increment in recordRead and is passed
     * to isFeatureEnabled.
     */
    private boolean isRead = false;

    /**
     * Saves a read-status row marking the broadcast read for this module. The view count is added
     * only if the broadcast was not already read.
     */
    private void recordRead() {
        try {
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", id);
            values.put("_moduleid", moduleId);

            try {
                if (!isRead) {
                    // A viewCount of "41" stores 42. A count that cannot be parsed is logged, and
                    // the row is still saved without _viewcount.
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1)))
                        values.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            BroadcastStore.getInstance().save(DocDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Switches the URL, path and size to entry index. fileId, fileName and pageCount keep the
     * values from the first file.
     */
    private void selectFile(int index) {
        remoteUrl = remoteUrls.get(index);
        remoteUrlPath = remoteUrlPaths.get(index);
        fileSize = fileSizes.get(index);
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            // Re-reads the launch extras into the fields; this does not run populateFields again.
            parseIntent();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        AppUtils.showToast(DocDetailActivity.this, getString(R.string.permission_denied));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the request code to permissionHelper.
        permissionHelper.onActivityForResult(requestCode);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first; for notification launches the module list
        // opens after it, as the back button does.
        super.onBackPressed();
        try {
            if (isFromNotification || isFromNotificationCenter) {
                Intent intent = AppUtils2.getModuleListIntent(DocDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up the screen in a fixed order. Views are bound before parseIntent and populateFields
     * fill them, and listeners are attached only after the views have content. Any failure is
     * logged, and the remaining steps are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doccouresedetail);

        setupHeaderToolbar();

        try {

            initViews();

            applyWindowSetup();

            parseIntent();

            populateFields();

            // Runs after the screen is filled, so the storage permission request does not hold up
            // the first render.
            initPermissionHelper();

            showNotice();

            setupUi();

            playAnimation();

            setupSwipeColors();

            setupAds();

            // Passing false loads the comments without opening them.
            showComments(universal, false);

            if (MixPanel.getInstance() != null) {
                // The "FCM Clicked" event is sent only for notification launches; the "Open" event
                // is sent for every launch.
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null,
                            null, null, null,
                            null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null,
                        null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reached through showDialog(0). The id parameter hides the field, so this.id refers to the
     * broadcast. Activity reuses a managed dialog by id, so this method, along with its share
     * report and event, runs only when the dialog is first created.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {

        UserReportManager.updateUserReportFromDb(this.id, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(),
                this.id, title));

        ShareDialog dialog = createShareDialog();

        return dialog;
    }

    /**
     * Passes the permission results on to permissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Update PermissionHelper
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs the screen view each time the activity resumes.
            ScreenTracker.trackScreen("Doc Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop.
        AnalyticsTracker.activityStart(DocDetailActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(DocDetailActivity.this);
    }

    @Override
    public void onPermissionPreGranted(String message) {

    }

    /**
     * Applies the theme manager's toolbar and button drawables to the toolbar and byView; any
     * failure is logged.
     */
    private void setupAds() {

        try {
            ThemeManager themeManager = ThemeManager.getInstance(DocDetailActivity.this);

            themeManager.applyToolbarAndButtonDrawable(DocDetailActivity.this,DocDetailActivity.this,toolbar,byView);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * On Marshmallow and above, this gets the helper and requests WRITE_EXTERNAL_STORAGE. Below
     * that, permissionHelper stays null.
     */
    private void initPermissionHelper() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                permissionHelper = PermissionHelper.getInstance(this);
                permissionHelper.setForceAccepting(false);
                permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


}
