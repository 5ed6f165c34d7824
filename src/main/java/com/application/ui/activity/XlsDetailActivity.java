/*
 * Shows the detail screen for one broadcast item that carries one or more spreadsheet files,
 * fetches the selected file when it is missing and opens it when the file card is tapped. onCreate
 * reads a Universal object from the intent and copies its fields and its first file into this
 * activity's fields, then fills the views and wires the listeners. The lists languages,
 * remoteUrls, remoteUrlPaths and sizes are filled together, so a language chip at position i
 * selects the file at that same index. View, seen and like counts and the default-file flag are
 * written through the content resolver to tables chosen by category. Read and like state goes to
 * ReadStatusContract through BroadcastStore, and reads, views, likes, links, shares and
 * action-button taps are reported to UserReportManager and EventTracker.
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
import unnamed.BroadcastStore;
import unnamed.AlertType;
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
 * Fields such as toolbar, likeIconView, shareButton, commentView, backButton, toolbarTitleView and
 * isCommentEnabled are used here but not declared in this class, so they are inherited from
 * BaseActivity3, along with helpers like updateHeaderState, refreshHeader, isFileAvailable and
 * markFileOpened.
 */
public class XlsDetailActivity extends BaseActivity3 {

    // region Member Variables
    public static final String TAG = XlsDetailActivity.class.getSimpleName();
    /**
     * Root layout used as the anchor view for the snackbars shown when there is no network.
     */
    public FrameLayout parent;
    /**
     * Starts as the "id" extra and is then replaced by the Universal's broadcast ID. It is the key
     * in every selection used by the content-resolver updates and reports.
     */
    public String broadcastId;
    public String moduleId;
    /**
     * Read as "" plus the extra, so a missing extra becomes the text "null" instead of null, and
     * the later equalsIgnoreCase calls never fail on it.
     */
    public String category;
    public String titleText;
    public String description;
    /**
     * Like and view counts are kept as strings and parsed with Integer.parseInt whenever they are
     * incremented or decremented.
     */
    public String likeCount;
    public String viewCount;
    public String link;
    public String author;
    /**
     * Current like state. The like handler flips it, and it decides which icon and text colour
     * likeCountView shows.
     */
    public boolean isLiked = false;
    /**
     * URL and local path of the file that is currently selected. They start from the first file
     * and change through selectFile when another language chip is tapped.
     */
    public String remoteUrl;
    public String remoteUrlPath;
    /**
     * Language of the selected file, compared case-insensitively against the chip texts.
     */
    public String language;
    /**
     * Size of the selected file as a string. It is passed through Long.parseLong to DownloadTask,
     * so a null or non-numeric value stops the download with an exception.
     */
    public String fileSize;
    /**
     * Comes from the Universal. The file-card handler sets it to true after a view is reported,
     * and markAsRead uses it to decide whether to bump the view count.
     */
    public boolean isRead;
    /**
     * Parallel lists with one entry per non-null FileInfo, in the same order. Index i in each list
     * describes the same file and the same chip.
     */
    public ArrayList<String> languages = new ArrayList<>();
    public ArrayList<String> remoteUrls = new ArrayList<>();
    public ArrayList<String> remoteUrlPaths = new ArrayList<>();
    public ArrayList<String> sizes = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public FlowLayout chipContainer;
    public LinearLayout chipLL;
    public Intent intent;

    /**
     * Together with isFromNotificationCenter, decides whether the back button also starts the
     * module list screen after this one closes.
     */
    public boolean isFromNotification = false;
    public AppCompatButton btnRetry;
    public String actionUrl;
    /**
     * When false, and the file is not on disk, populateViews and the file-card tap start a
     * download.
     */
    public boolean isFileLoadStarted = false;
    /**
     * Set in populateViews from the part of actionUrl before "@@", or from the whole actionUrl,
     * and opened by the no-argument openWebView.
     */
    public String readMoreUrl = "";
    public AppCompatTextView tvDescription;
    public AppCompatTextView titleView;
    public AppCompatTextView byView;
    public AppCompatTextView viewCountView;
    public AppCompatTextView likeCountView;
    public AppCompatTextView descriptionView;
    public AppCompatTextView fileNameView;
    public AppCompatTextView pageCountView;
    public LinearLayout linkContainer;
    /**
     * Identity and read flag of the first file. markFileOpened uses them when the file card is
     * opened, and its return value replaces isFileRead.
     */
    public String fileId;
    public String fileName;
    public String pageCount;
    public boolean isFileRead;
    public AppCompatButton readMoreButton;

    public ImageView ivFileImage;
    /**
     * Starts as an empty Universal so that getters do not fail before the intent parcel replaces
     * it.
     */
    public Universal universal = new Universal();
    public RelativeLayout rl;
    /**
     * Assigned only on Marshmallow or later in initPermissions. It receives the permission results
     * forwarded from this activity.
     */
    public PermissionHelper permissionHelper;
    public boolean isFromNotificationCenter = false;
    //endregion

    //region Methods

    //Check Network and Start Downloading
    public final void downloadFile() {
        // The task is built from the current remoteUrl, remoteUrlPath and fileSize. A bad fileSize
        // throws here and is caught below, so no task starts.
        try {
            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask downloadTask = new DownloadTask(this, false, false, remoteUrl, remoteUrlPath, 6, Long.parseLong(fileSize), TAG);
                downloadTask.execute();
                // Retry is shown as soon as the download begins and is hidden only when the
                // callback confirms success. A failed attempt therefore leaves the button
                // available.
                btnRetry.setVisibility(View.VISIBLE);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean isSuccess) {
                        // Success alone is not enough: the file must also exist at remoteUrlPath
                        // before retry is hidden.
                        if (isSuccess && isFileAvailable(remoteUrlPath))
                            btnRetry.setVisibility(View.GONE);
                        else {
                            btnRetry.setVisibility(View.VISIBLE);
                            AppUtils.showToast(XlsDetailActivity.this, getResources().getString(R.string.err_download_failed));
                        }
                    }
                });
            } else {
                // Offline, only a snackbar is shown. No task runs and the retry button keeps
                // whatever visibility it had.
                AppUtils2.showSnackbar(this, parent, getResources().getString(R.string.err_download_no_internet), AlertType.ERROR);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void readIntentExtras() {

        // Stores the launching intent in the intent field. Everything else happens only when there
        // is one.
        if ((intent = getIntent()) != null) {
            try {
                broadcastId = intent.getStringExtra("id");
                // Prefixing "" turns a missing extra into the text "null". For example, no extra
                // gives category "null", which matches none of the category branches later on.
                category = "" + intent.getStringExtra("category");
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

                // A separate try so that a failure reading moduleId is logged and the remaining
                // extras are still read.
                try {
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                // The parcel overrides the id and moduleId read above. Without it the screen
                // finishes, but finish() only schedules the close: the method goes on, and
                // onCreate keeps running with the default Universal.
                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }

                // Module id passed to the base class, which may be null when neither the extra nor
                // the parcel set it.
                setCurrentModuleId(moduleId);

                // The visit is reported with its source only when a "comingfrom" value was sent.
                // The analytics instance may be null, and then nothing is sent.
                if (intent.hasExtra("comingfrom")) {
                    int comingfrom = intent.getIntExtra("comingfrom", 0);
                    if (MixPanel.getInstance() != null)
                        MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingfrom);
                }

            } catch (Exception e) {
                // Any other failure while reading extras closes the screen with the back
                // transition.
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    public final void reloadFileSelection() {
        // Runs after a chip tap, once language and the file fields have already been switched. It
        // downloads the chosen file even when it is on disk, and the new selection stays in the
        // fields whatever the outcome.
        if (AppUtils2.isNetworkAvailable()) {
            //Start Download
            DownloadTask docsTask = new DownloadTask(this, false, false, remoteUrl, remoteUrlPath, 6, Long.parseLong(fileSize), TAG);
            docsTask.execute();
            docsTask.setDownloadListener(new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadComplete(boolean isSuccess) {
                    // Only after a successful download to a non-empty path are the default flag
                    // saved, the chips re-highlighted and the file name read from the path.
                    if (isSuccess && !TextUtils.isEmpty(remoteUrlPath)) {
                        markDefaultFile();
                        highlightSelectedLanguage();
                        fileNameView.setText(AppUtils2.getFileName(remoteUrlPath));
                    }
                }
            });
        } else {
            // Offline, the chip tap has still changed language and the file fields, but the
            // highlight and the file name are left as they were.
            AppUtils2.showSnackbar(this, parent, getResources().getString(R.string.err_check_internet_connection), AlertType.ERROR);
        }
    }

    /**
     * Opens the address taken from actionUrl in populateViews.
     */
    public final void openWebView() {
        openWebView(readMoreUrl);
    }

    /**
     * Starts WebViewActivity with the given address and this item's category, and plays the
     * forward transition. Failures are only logged.
     */
    public final void openWebView(String url) {
        try {
            Intent intent = new Intent(XlsDetailActivity.this, WebViewActivity.class);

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
     * Target of the swipe-to-refresh gesture.
     */
    public final void reloadDetails() {
        // refresh details fetch..
        fetchRemoteFiles();
    }

    public final void fetchRemoteFiles() {
        if (AppUtils2.isNetworkAvailable()) {
            // Checked first so a pull gesture, which already shows the spinner, is not toggled
            // again. Without a network nothing runs and the spinner is stopped at once.
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            // ViewCountTask fetches the latest counts for broadcastId in this category. Its
            // listener passes them to updateCounters.
            ViewCountTask viewCountTask = new ViewCountTask(XlsDetailActivity.this, broadcastId, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String seenNo) {
                    // Online, the spinner is cleared only from this callback, so it keeps spinning
                    // if the task never reports back.
                    updateCounters(viewCount, seenNo);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each non-null value is written to the table of the current category for the row with
     * broadcastId, then shown raw, without the formatCount used in populateViews. A category
     * outside the three names writes nothing but still updates the text.
     */
    public final void updateCounters(String viewCount, String seenNo) {
        if (viewCount != null) {
            ContentValues contentValues = new ContentValues();
            // The comparison ignores case, so "Training" and "training" both reach the training
            // table.
            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                contentValues.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, contentValues, "_target_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{broadcastId});
            }
            viewCountView.setText(viewCount);
        }
        // The seen number is shown in likeCountView, the same view that holds the like count.
        if (seenNo != null) {
            ContentValues contentValues = new ContentValues();

            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_seen_no", seenNo);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                contentValues.put("_target_seen_no", seenNo);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, contentValues, "_target_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_seen_no", seenNo);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{broadcastId});
            }
            likeCountView.setText(seenNo);
        }
    }

    public final void highlightSelectedLanguage() {
        try {
            // The chip drawables are changed inside a Runnable given to AppUtils.runOnMainThread.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int index = -1;

                    // Linear search for the first chip text equal to language, ignoring case.
                    for (int i = 0; i < languages.size(); i++)
                        if (language.equalsIgnoreCase(languages.get(i))) {
                            index = i;
                            break;
                        }

                    // When no chip matches, nothing changes. For example, with languages [English,
                    // Hindi] and language "hindi", index is 1: both chips are reset and chip 1 is
                    // marked. This relies on chipContainer's children being exactly the chips, in
                    // list order.
                    if (index != -1) {
                        for (int i = 0; i < languages.size(); i++)
                            ((ChipsLayout) chipContainer.getChildAt(i)).setDrawable(R.drawable.drawable_rounded_small_unselected);
                        ((ChipsLayout) chipContainer.getChildAt(index)).setDrawable(R.drawable.drawable_rounded_small_selected);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupStatsView() {
        // The description text is a string resource rendered from HTML markup.
        tvDescription.setText(Html.fromHtml(getResources().getString(R.string.str_xls_descrip)));
        // Header state depends on category, like state and the hide-stats flag of the item.
        updateHeaderState(category, isLiked, universal.getHideStatsView());
    }

    public final void setupExtraCallbacks() {
        try {
            // Theming failures are logged and do not stop the screen from loading.
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void playZoomAnimation() {

        try {
            // Plays a 500 ms zoom-in on the file card. Failures are only logged.
            YoYo.with(Techniques.ZoomIn).duration(500).playOn(rl);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    public final void selectFile(int position) {
        // Uses the same position in all three lists. A position past the end throws
        // IndexOutOfBoundsException.
        remoteUrl = remoteUrls.get(position);
        remoteUrlPath = remoteUrlPaths.get(position);
        fileSize = sizes.get(position);
    }

    public final void initPermissions() {
        try {
            // Storage permission is requested only on Marshmallow or later, without forcing
            // acceptance. The answer comes back through the onPermission callbacks below.
            if (AppUtils.isMarshmallowOrAbove()) {
                permissionHelper = PermissionHelper.getInstance(this);
                permissionHelper.setForceAccepting(false);
                permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Saves a read record for this broadcast and module. The view count is raised by one only when
     * the item was not yet read, for example "41" becomes 42.
     */
    public final void markAsRead() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_isread", String.valueOf(true));
            contentValues.put("_broadcastid", broadcastId);
            contentValues.put("_moduleid", moduleId);
            try {
                // A null or non-numeric viewCount throws in parseInt and is caught here, so the
                // record is still saved, just without _viewcount.
                if (!isRead && !AppUtils2.isNullOrEmpty(String.valueOf((Integer.parseInt(viewCount) + 1))))
                    contentValues.put("_viewcount", Integer.parseInt(viewCount) + 1);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // Saved through BroadcastStore into ReadStatusContract, with the same arguments as the
            // like handler uses.
            BroadcastStore.getInstance().save(this, getContentResolver(), ReadStatusContract.CONTENT_URI, contentValues, false, "", null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void populateFromUniversal() {
        // With a null universal, none of the fields or views are filled.
        if (universal != null) {
            //Populate data
            titleText = universal.getTitle();
            description = universal.getDescription();
            isLiked = universal.getIsLike();
            universal.getIsSharingEnabled();
            isCommentEnabled = universal.getIsCommentEnabled();

            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            link = universal.getLink();
            author = universal.getBy();
            universal.getSentDate();
            universal.getSentTime();
            isRead = universal.getIsRead();
            actionUrl = universal.getActionURL();
            // Null FileInfo entries are skipped, so list positions count only real files. The
            // selected-file defaults come from index 0 alone and stay unset when that entry is
            // null.
            ArrayList<FileInfo> files = universal.getmArrayListFileInfo();
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    FileInfo fileInfo = files.get(i);
                    if (fileInfo != null) {
                        remoteUrls.add(fileInfo.getRemoteURL());
                        remoteUrlPaths.add(fileInfo.getRemoteURLPath());
                        sizes.add(fileInfo.getSize());
                        languages.add(fileInfo.getLanguage());
                        if (i == 0) {
                            fileId = fileInfo.getFileID();
                            remoteUrlPath = fileInfo.getRemoteURLPath();
                            remoteUrl = fileInfo.getRemoteURL();
                            language = fileInfo.getLanguage();
                            fileSize = fileInfo.getSize();
                            fileInfo.getThumbnailURLPath();
                            fileInfo.getThumbnailURL();
                            fileName = fileInfo.getName();
                            pageCount = fileInfo.getPageCount();
                            isFileRead = fileInfo.getIsRead();
                        }
                    }
                }
            }
            // Views are filled only after every field and list has been set.
            populateViews();
        }
    }

    public final void markDefaultFile() {

        // Clears the default flag on every file of this broadcast, then sets it on the rows in the
        // current language. Done in the other order, the first update would clear the flag just
        // set.
        if (category.equalsIgnoreCase("mobcast")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_mobcast_file_is_default", "false");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, contentValues,
                    "_mobcast_id=?", new String[]{broadcastId});

            contentValues = new ContentValues();
            contentValues.put("_mobcast_file_is_default", "true");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, contentValues,
                    "_mobcast_id=?  AND _mobcast_file_lang=?", new String[]{broadcastId, language});
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_target_file_is_default", "false");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, contentValues,
                    "_target_id=?", new String[]{broadcastId});

            contentValues = new ContentValues();
            contentValues.put("_target_file_is_default", "true");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, contentValues,
                    "_target_id=?  AND _target_file_lang=?", new String[]{broadcastId, language});
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_training_file_is_default", "false");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, contentValues,
                    "_training_id=?", new String[]{broadcastId});

            contentValues = new ContentValues();
            contentValues.put("_training_file_is_default", "true");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, contentValues,
                    "_training_id=?  AND _training_file_lang=?", new String[]{broadcastId, language});
        }
    }

    public final void populateViews() {
        try {
            // Header, title and description are set first, and each later field is shown only when
            // present.
            updateHeaderState(category, isLiked, universal.getHideStatsView());
            titleView.setText(titleText);
            descriptionView.setText(description);

            // Counts are formatted by AppUtils2.formatCount only here, on first fill.
            if (!TextUtils.isEmpty(likeCount))
                likeCountView.setText(AppUtils2.formatCount(likeCount));

            if (!TextUtils.isEmpty(viewCount))
                viewCountView.setText(AppUtils2.formatCount(viewCount));

            if (!TextUtils.isEmpty(author))
                byView.setText(author);

            // An empty link hides the link row. Nothing here shows it again.
            if (TextUtils.isEmpty(link))
                linkContainer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(fileName))
                fileNameView.setText(fileName);
            else
                fileNameView.setVisibility(View.GONE);

            // The page count is filled in but always kept hidden
            if (!TextUtils.isEmpty(pageCount)) {
                pageCountView.setText(pageCount);
                pageCountView.setVisibility(View.GONE);
            } else
                pageCountView.setVisibility(View.GONE);

            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_accent_24dp, 0, 0, 0);
                likeCountView.setTextColor(getResources().getColor(R.color.colorLikeCountSelectedText));
                isLiked = true;
            }
            // Targeted notifications and items flagged to hide stats show neither count.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }

            // Chips appear only when there are at least two languages. Otherwise the whole chip
            // row is hidden.
            if (languages != null && languages.size() > 1)
                addLanguageChips(languages);
            else
                chipLL.setVisibility(View.GONE);

            // Starts a download on first display when the selected file is missing and no load is
            // marked as started.
            if (!isFileAvailable(remoteUrlPath) && !isFileLoadStarted) {
                downloadFile();
            }

            // actionUrl is either a bare address or "address@@label". For "a@@b", readMoreUrl is
            // "a" and the button reads "b". If nothing follows "@@", split returns one element,
            // the label lookup throws, and the outer catch skips every later step.
            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                if (actionUrl.contains("@@")) {
                    String[] actionUrlParams = actionUrl.split("@@");
                    readMoreUrl = actionUrlParams[0];
                    readMoreButton.setText("" + actionUrlParams[1]);
                } else {
                    readMoreUrl = actionUrl;
                    readMoreButton.setText("Read More");
                }
            } else
                readMoreButton.setVisibility(View.GONE);

            // Each time the views are filled, a read record is saved.
            markAsRead();

            refreshHeader();
            // The read report is sent only for items that are not archived and when
            // isFeatureEnabled allows it for the current read state. The read event itself is
            // always tracked.
            if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isRead)) {
                UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
            }
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, titleText));
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void addLanguageChips(final ArrayList<String> languages) {
        chipLL.setVisibility(View.VISIBLE);
        // One LayoutParams instance with 2-pixel margins is shared by every chip.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 2, 2, 2);
        for (int i = 0; i < languages.size(); i++) {
            final ChipsLayout chipsLayout = new ChipsLayout(this);
            // Only the chip whose text matches language, ignoring case, starts with the selected
            // drawable.
            chipsLayout.setDrawable(languages.get(i).equalsIgnoreCase(language) ? R.drawable.drawable_rounded_small_selected : R.drawable.drawable_rounded_small_unselected);
            chipsLayout.setText(languages.get(i));
            chipsLayout.setLayoutParams(layoutParams);
            // Final copy of the loop index so that each click listener keeps its own position.
            final int position = i;
            chipsLayout.getChipLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chip that is already selected does nothing. Any other chip
                    // switches language and the file fields, then reloads the file.
                    if (!languages.get(position).equalsIgnoreCase(language)) {
                        //Reset Properties
                        language = languages.get(position);
                        //Populate Details
                        selectFile(position);
                        try {
                            reloadFileSelection();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                }
            });
            // Chips are added in list order, which highlightSelectedLanguage relies on when it
            // looks up children by index.
            chipContainer.addView(chipsLayout);
        }
    }

    public final void setupClickListeners() {
        try {

            // The like icon forwards to likeCountView, so both views go through the single toggle
            // handler below.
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
            // Archived items cannot be shared. Otherwise showDialog(0) goes through onCreateDialog
            // to build the share sheet.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;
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
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A tap on the file card either starts the missing download or, when the file is
            // present or a load has started, reports a view and tries to open the file.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!isFileAvailable(remoteUrlPath) && !isFileLoadStarted) {
                            downloadFile();
                        } else {
                            //Manage View Count
                            if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isRead)) {
                                UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getView(), "");
                                isRead = true;
                            }
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getView(), broadcastId, titleText));
                            // The file is opened with the spreadsheet MIME type and a preferred
                            // viewer package. If it is not on disk, the retry button is shown
                            // instead.
                            if (isFileAvailable(remoteUrlPath)) {
                                FileShareHelper.openFile(XlsDetailActivity.this, remoteUrlPath, "application/vnd.ms-excel", "com.infraware.office.link");
                            } else {
                                btnRetry.setVisibility(View.VISIBLE);
                            }
                            // The open is recorded through markFileOpened even when the file could
                            // not be opened. Its result becomes the new isFileRead.
                            isFileRead = markFileOpened(universal, fileId, fileName, isFileRead, "xls");

                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            // The link row opens the item's link in the web view and records a link action.
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });

            // Toggles the like. An archived item returns early. A non-numeric likeCount throws at
            // parseInt, and the catch leaves the state unchanged.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;

                        // On like, the count goes up by one, for example "5" becomes "6". The new
                        // state is saved, the view restyled, the action reported and the emoji
                        // dialog shown.
                        if (!isLiked) {
                            if (!AppUtils2.isNullOrEmpty(String.valueOf((Integer.parseInt(likeCount) + 1))))
                                likeCount = String.valueOf((Integer.parseInt(likeCount) + 1));

                            //update db
                            ContentValues contentValues = new ContentValues();
                            // The record is keyed by the Universal's own module and broadcast IDs.
                            contentValues.put("_moduleid", universal.getModuleID());
                            contentValues.put("_broadcastid", universal.getBroadcastID());
                            contentValues.put("_islike", String.valueOf(true));
                            contentValues.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(XlsDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, contentValues, false, "", null);
                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_accent_24dp, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.colorLikeCountSelectedText));
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, titleText));
                            showEmojiReactionDialog(XlsDetailActivity.this, R.drawable.ic_thumb_up_accent_24dp);

                        } else if (isLiked) {
                            // like count shouldn't be less than Zero at any one point of time

                            if (!AppUtils2.isNullOrEmpty(String.valueOf((Integer.parseInt(likeCount) - 1))))
                                likeCount = String.valueOf((Integer.parseInt(likeCount) - 1) < 0 ? 0 : (Integer.parseInt(likeCount) - 1));

                            //update db
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_moduleid", universal.getModuleID());
                            contentValues.put("_broadcastid", universal.getBroadcastID());
                            contentValues.put("_islike", String.valueOf(false));
                            contentValues.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(XlsDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, contentValues, false, "", null);
                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_black_24dp, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.colorLikeCountUnSelectedText));
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                        }

                        //update
                        if (isLiked)
                            likeIconView.setImageResource(R.drawable.ic_thumb_up_selected_24dp);
                        else
                            likeIconView.setImageResource(R.drawable.ic_thumb_up_24dp);

                        refreshHeader();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                }
            });

            // Retry starts the same download as the first attempt.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile();
                }
            });
            // Closes the screen first. When it was opened from a notification or the notification
            // center, the module list for the same category, group and tag is started as well.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                    AppUtils.applyBackTransition(XlsDetailActivity.this);
                    try {
                        if (isFromNotification || isFromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(XlsDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }


                }
            });

            // The action-button report is recorded even when the user is offline and only sees the
            // toast.
            readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!AppUtils2.isNetworkAvailable()) {
                            AppUtils.showToast(XlsDetailActivity.this, getString(R.string.err_check_internet_connection));
                        } else
                            openWebView();

                        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getActionButtonClicked(), "");
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Listener setup needs bindViews to have run, since every handler is attached to a bound view.
     */
    public final void setupComponents() {
        setupRetryButton();
        setupClickListeners();
        setupHeaderListeners();
        setupRefreshListener();
    }

    public final void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadDetails();
            }
        });
    }

    public final void setupRefreshColors() {
        // Colours the spinner cycles through while refreshing.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"),
                Color.parseColor("#008CED"));
    }

    public final void setupRetryButton() {
        try {
            // Applies the shared button theme to retry. A failure is only logged.
            applyButtonTheme(btnRetry);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    public final void bindViews() {

        // Must run before any other setup, since every later method reads these view fields.
        // onCreate calls it first.
        parent = findViewById(R.id.flParent);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_common_detail);
        chipLL = findViewById(R.id.chips_container);
        chipContainer = findViewById(R.id.flow_layout);
        AppCompatTextView tvMore = findViewById(R.id.tv_more);
        btnRetry = findViewById(R.id.btnRetry);
        titleView = findViewById(R.id.tvTitleSD);
        byView = findViewById(R.id.tvBySD);
        descriptionView = findViewById(R.id.tvDescriptionSD);
        viewCountView = findViewById(R.id.tvRead_SD);
        likeCountView = findViewById(R.id.tvLike_SD);

        pageCountView = findViewById(R.id.tvNoOfPages);
        fileNameView = findViewById(R.id.tvTitleFileName);
        ivFileImage = findViewById(R.id.img_xls_xlsx);
        rl = findViewById(R.id.contentLayoutXLS);
        tvDescription = findViewById(R.id.tvInfoSD);
        linkContainer = findViewById(R.id.linkLayoutSD);
        NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
        readMoreButton = findViewById(R.id.btnReadMore);
        FrameLayout frameLayout = findViewById(R.id.flContainer);

        ApplicationLoader.getInstance().getComponentProvider().getComponent();
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            readIntentExtras();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionNeedExplanation(String permission) {
        // Shows the explanation dialog. Its Request button asks for the permission again.
        createPermissionDialog(permission).show();
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        // Both kinds of decline just show the same toast asking for the permission.
        AppUtils.showToast(this, getString(R.string.alert_permission_allow));
    }

    @Override
    public void onPermissionReallyDeclined(String permission) {
        AppUtils.showToast(this, getString(R.string.alert_permission_allow));
    }

    @Override
    public void onPermissionPreGranted(String permission) {
    }

    @Override
    public void onNoPermissionNeeded() {
    }

    public AlertDialog2 createPermissionDialog(final String permission) {
        // setup the alert builder
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        // The message joins the app name with the raw permission string as passed in.
        builder.setMessage(getResources().getString(R.string.app_name) + " requires " +
                permission + " permission");
        AlertDialog2 alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // permissionHelper was set by initPermissions before this dialog could be
                // requested.
                permissionHelper.requestAfterExplanation(permission);
            }
        });
        alertDialog.setCancelButtonText(getResources().getString(R.string.cancel));
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first; extras come before populateFromUniversal, which
        // reads universal; listeners come after the fields they use are filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xls_detail);
        applyWindowSetup();

        try {
            //Initialize
            bindViews();
            setupHeaderToolbar();
            readIntentExtras();
            populateFromUniversal();
            initPermissions();
            setupStatsView();
            setupComponents();
            playZoomAnimation();
            setupRefreshColors();
            setupExtraCallbacks();
            showComments(universal, false);
            // When opened from a notification, a "FCM Clicked" action is recorded before the
            // "Open" action. Both are built from the broadcast ID and title.
            if (MixPanel.getInstance() != null) {
                if (isFromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null,
                            universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null,
                        universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics start here is paired with activityStop in onStop.
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // permissionHelper is assigned only when AppUtils.isMarshmallowOrAbove() was true in
        // initPermissions; otherwise it stays null and this call throws.
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the helper can call the matching onPermission callback.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        // Managed dialogs from showDialog are created once per id and then reused, so this share
        // report and event are sent on the first share only.
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, titleText));
        return createShareDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Records the screen under a fixed name each time it resumes.
            ScreenTracker.trackScreen("Xls Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public ShareDialog createShareDialog() {
        // The share text is the title, the description and a link string, separated by blank
        // lines. A null title or description appears as "null".
        String message = titleText + "\n\n" +
                description + "\n\n\n" + getResources().getString(R.string.share_dialog_link);

        // setup the alert Action Menu Dialog builder
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);

        // The grid is titled and filled with the share targets through populateShareTargets, using
        // the prepared message and the share_menu resource.
        builder.showAsGrid();
        builder.setTitle("Share To ");
        populateShareTargets(builder, message);
        builder.setMenuRes(R.menu.share_menu);

        return builder.build();
    }


    //endregion
}
