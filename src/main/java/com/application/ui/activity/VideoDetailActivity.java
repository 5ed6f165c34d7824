/*
 * Shows one video broadcast and gets its file ready for playback. onCreate binds the views, reads
 * the intent's Universal object, copies its fields, fills the screen, then wires the listeners. If
 * the file is not on the device, a download starts at once. The fields fileId, filePath,
 * remoteUrl, fileSize and selectedLanguage hold the file currently chosen. Language chips,
 * resolveFilePath, the download tasks and the full-screen player launch all read or change that
 * shared selection. Read, like, count and default-file changes go to local content-provider
 * tables, and each user action is also sent to the report and event trackers.
 */
package com.application.ui.activity;

import com.application.R;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.FileProvider;

import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.ChipsLayout;
import com.application.ui.view.DiscreteSeekBar;
import com.application.ui.view.FlowLayout;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ScreenTracker;
import unnamed.BaseActivity3;
import unnamed.BroadcastStore;
import unnamed.AlertType;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.MobcastFileContract;
import unnamed.PermissionHelper;
import unnamed.ReadStatusContract;
import unnamed.ShareDialog;
import unnamed.TargetNotificationContract;
import unnamed.TargetNotificationFileContract;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.TrainingFileContract;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.AnalyticsTracker;

public class VideoDetailActivity extends BaseActivity3 {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    private String title;
    private String description;
    /**
     * Local like state. populateViews seeds it from the broadcast and the like handler flips it.
     * It decides which icon and text colour the like views show.
     */
    private boolean isLiked = false;
    /**
     * Held as a decimal string and parsed on each like tap. A null or non-numeric value makes the
     * tap throw, and the handler's catch only logs it.
     */
    private String likeCount;
    private String viewCount;
    private String byUser;
    private String link;
    private String actionUrl;

    /**
     * The five fields from fileId to remoteUrl, together with fileSize, describe the file
     * currently chosen. They start from entry 0 of the broadcast's file list and change when a
     * language chip is picked.
     */
    private String fileId;
    private String filePath;
    private String remoteUrl;
    private String selectedLanguage;
    private String fileSize;
    private String thumbnailUrl;
    /**
     * Read flag of the first file, not of the broadcast. It is forwarded to the full-screen
     * player, and its inverse goes in the "ishideseekbar" extra.
     */
    private boolean isRead;
    private String mThumbnailURLPath;
    private String mDuration;
    private String category, broadcastId, moduleId;
    /**
     * The four lists below are filled together, one entry per non-null FileInfo, so index i means
     * the same file in each. buildChips, selectChipAt and highlightChipAsync rely on that
     * alignment.
     */
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> mRemoteUrls = new ArrayList<String>();
    private ArrayList<String> mRemoteUrlPaths = new ArrayList<String>();
    private ArrayList<String> mSizes = new ArrayList<String>();
    /**
     * Read flag of the broadcast itself. markAsRead adds one to the stored view count only while
     * this is false, and it also gates the read report in populateViews.
     */
    private boolean isArticleRead;
    /**
     * Set from the intent. It adds an extra "FCM Clicked" analytics event in onCreate, and on back
     * it sends the user to the module list instead of just closing.
     */
    private boolean isFromNotification = false;

    /**
     * Starts as an empty object, so loadFromUniversal has something to read even when the intent
     * carries no "universal_object".
     */
    private Universal universal = new Universal();
    private boolean fromNotificationCenter = false;
    /**
     * Main Parent Layout
     **/
    private FrameLayout playerContainer;
    /**
     * Main Layouts
     **/
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout chipsContainer, linkLayout;
    private FlowLayout chipsFlow;
    private AppCompatTextView titleView, viewCountView, likeView, byView, descriptionView, durationView, htmlTextView;
    private AppCompatImageView playButton, deleteButton;
    private AppCompatButton actionButton;
    private ImageView downloadButton, moreButton, thumbnailView, favoriteButton;
    private View seekBarContainer;
    private PermissionHelper mPermissionHelper;
    private Intent intent;
    /**
     * Starts empty and is set only when actionUrl is present. The action button hides itself
     * otherwise, so an empty link is never opened from there.
     */
    private String readMoreLink = "";

    /**
     * The steps run in a fixed order. Views are bound first, because loadFromUniversal fills them
     * through populateViews. The intent is read before loadFromUniversal, because the copied
     * fields and the category checks depend on universal, broadcastId and category. Listeners are
     * attached after the views are filled. If any step throws, the later steps are skipped and the
     * error is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        applyWindowSetup();

        try {
            bindViews();
            setupHeaderToolbar();
            readIntent();
            loadFromUniversal();
            initPermissions();
            initListeners();
            setupRefreshColors();
            applyTheme();
            showComments(universal, false);
            // Analytics are sent only when the MixPanel singleton exists. A notification open
            // records both a "FCM Clicked" and an "Open" event, named by broadcast ID and title,
            // for example "42 - Safety - Open".
            if (MixPanel.getInstance() != null) {

                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);

                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies the broadcast's fields into the activity and then calls populateViews, so the screen
     * always shows these copies. Only position 0 of the file list supplies the default selection.
     * Later entries only add to the parallel lists used by the language chips.
     */
    private void loadFromUniversal() {

        if (universal != null) {

            title = universal.getTitle();
            description = universal.getDescription();
            isLiked = universal.getIsLike();
            universal.getIsSharingEnabled();
            isCommentEnabled = universal.getIsCommentEnabled();
            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            link = universal.getLink();
            byUser = universal.getBy();
            universal.getSentDate();
            universal.getSentTime();
            isArticleRead = universal.getIsRead();
            actionUrl = universal.getActionURL();


            ArrayList<FileInfo> mFiles = universal.getmArrayListFileInfo();

            // A null file list leaves every list empty and every selection field null.
            // populateViews then hides the chips, and its file checks run against a null path.
            if (mFiles != null)
                for (int i = 0; i < mFiles.size(); i++) {
                    FileInfo mFileInfo = mFiles.get(i);
                    if (mFileInfo != null) {
                        mRemoteUrls.add(mFileInfo.getRemoteURL());
                        mRemoteUrlPaths.add(mFileInfo.getRemoteURLPath());
                        mSizes.add(mFileInfo.getSize());
                        languages.add(mFileInfo.getLanguage());
                        // The position check is on the source list, so a null entry at position 0
                        // leaves the default selection fields unset.
                        if (i == 0) {
                            fileId = mFileInfo.getFileID();
                            isRead = mFileInfo.getIsRead();
                            filePath = mFileInfo.getRemoteURLPath();
                            remoteUrl = mFileInfo.getRemoteURL();
                            selectedLanguage = mFileInfo.getLanguage();
                            fileSize = mFileInfo.getSize();
                            mThumbnailURLPath = mFileInfo.getThumbnailURLPath();
                            mDuration = mFileInfo.getDuration();
                            thumbnailUrl = mFileInfo.getThumbnailURL();
                        }
                    }
                }

            populateViews();
        }
    }

    /**
     * Wires the play icon tint, every click handler and the pull-to-refresh listener. It is called
     * after populateViews, so no handler can fire before the fields are filled.
     */
    private void initListeners() {
        setupPlayButton();
        setupClickListeners();
        setupRefreshListener();
    }

    /**
     * A single outer try wraps all the registrations. A view that failed to bind throws here, and
     * every listener after it is left unregistered.
     */
    private void setupClickListeners() {
        try {
            // The icon only forwards to likeView, so both like controls share one toggle path,
            // including its archived check.
            likeIconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Archived broadcasts ignore like and share taps. The check runs before
                        // any count is parsed or any row is written.
                        if (universal != null && universal.getIsArchived())
                            return;
                        likeView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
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
                public void onClick(View v) {
                    try {
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The download and favourite buttons do the same thing. They play the local file if it
            // exists, or start fetching it otherwise.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayerOrLogin();
                }
            });
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayerOrLogin();
                }
            });
            // Opens the broadcast's own link, not readMoreLink, and then records a link action in
            // the user report.
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });
            likeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;
                        // Liking adds one to the count, for example "4" becomes "5". Unliking
                        // subtracts one and never goes below zero, so "0" stays "0". Either way
                        // the new flag and count are saved through BroadcastStore against the
                        // ReadStatusContract URI, keyed by module and broadcast ID, before the
                        // views are updated.
                        if (!isLiked) {
                            // LIKE
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1))) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                            }

                            ContentValues mContentValues = new ContentValues();
                            mContentValues.put("_moduleid", universal.getModuleID());
                            mContentValues.put("_broadcastid", universal.getBroadcastID());
                            mContentValues.put("_islike", String.valueOf(true));
                            mContentValues.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(VideoDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, mContentValues, false, "", null);
                            isLiked = true;
                            likeView.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getTintedDrawable(VideoDetailActivity.this, R.drawable.ic_thumb_up_24dp), null, null, null);
                            likeView.setText(likeCount);
                            likeView.setTextColor(getResources().getColor(R.color.theme_color));
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, title));
                            // Only a like records a report entry, tracks an event and shows the
                            // reaction dialog. An unlike instead deletes the matching like report.
                            showEmojiReactionDialog(VideoDetailActivity.this, R.drawable.ic_thumb_up_24dp);
                        } else  {
                            if (isLiked) {
                                // UN - LIKE
                                if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1))) {
                                    likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
                                }
                                ContentValues mContentValues = new ContentValues();
                                mContentValues.put("_moduleid", universal.getModuleID());
                                mContentValues.put("_broadcastid", universal.getBroadcastID());
                                mContentValues.put("_islike", String.valueOf(false));
                                mContentValues.put("_likecount", likeCount);
                                BroadcastStore.getInstance().save(VideoDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, mContentValues, false, "", null);
                                isLiked = false;
                                likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_24dp_transperant, 0, 0, 0);
                                likeView.setText(likeCount);
                                likeView.setTextColor(getResources().getColor(R.color.label_text_color));
                                UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                            }
                        }
                        // After either branch, the separate like icon and the header are brought
                        // in line with the new isLiked value.
                        likeIconView.setImageDrawable(isLiked ? ThemeManager.getTintedDrawable(VideoDetailActivity.this, R.drawable.ic_like) : ThemeManager.getTintedDrawable(VideoDetailActivity.this, R.drawable.ic_article_detail_like));
                        refreshHeader();

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    prepareFile();
                }
            });
            // Removes whatever is at filePath and shows the play icon again, so the next tap
            // downloads the file afresh.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils2.deleteFileOrDirectory(new File(filePath));
                    setPlayButtonVisible(true);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Opens readMoreLink only when a network is available, otherwise it shows a toast. The
            // action-button report is recorded in both cases.
            actionButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           try {
                               if (AppUtils2.isNetworkAvailable()) {
                                   openWebView();
                               } else
                                   AppUtils.showToast(VideoDetailActivity.this, getString(R.string.check_internet_connection));
                               UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getActionButtonClicked(), "");
                           } catch (Exception e) {
                               Logger.error(TAG, e);
                           }
                       }
                   }

            );
        } catch (
                Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void applyTheme() {

        try {
            // Needs byView and the toolbar to be bound already, which is why onCreate calls this
            // after bindViews.
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks up every view this screen uses. Several lookups are kept only in locals and are never
     * used after this method. Any exception is logged, and fields not yet assigned stay null.
     */
    private void bindViews() {

        try {
            playerContainer = findViewById(R.id.playerContainer);
            /**
             * Main Layouts
             **/
            swipeRefresh = findViewById(R.id.swipeRefresh);
            chipsContainer = findViewById(R.id.chipsContainer);
            chipsFlow = findViewById(R.id.chipsFlowLayout);
            AppCompatTextView fileName = findViewById(R.id.fileName);
            playButton = findViewById(R.id.play);
            deleteButton = findViewById(R.id.delete);
            titleView = findViewById(R.id.title);
            byView = findViewById(R.id.by);
            descriptionView = findViewById(R.id.description);
            viewCountView = findViewById(R.id.viewCount);
            likeView = findViewById(R.id.likeCount);
            durationView = findViewById(R.id.txt_duration);
            final FrameLayout seek = findViewById(R.id.frm_seeker_horizontal);
            final FrameLayout lkedr = findViewById(R.id.frm_like_downloadbtn);
            moreButton = findViewById(R.id.more);
            downloadButton = findViewById(R.id.btn_download);
            thumbnailView = findViewById(R.id.img_videodetailthumbnail);
            favoriteButton = findViewById(R.id.btn_favorite);
            final AppCompatTextView txtfauvorite = findViewById(R.id.txt_favorite);
            AppCompatTextView txtdownload = findViewById(R.id.txt_download);
            DiscreteSeekBar seekBar = findViewById(R.id.discrete1);
            seekBarContainer = findViewById(R.id.sliderlayout);
            LinearLayout m_lyt_labelandvalue = findViewById(R.id.lyt_labelandvalue);
            htmlTextView = findViewById(R.id.txt_htmltextview);
            linkLayout = findViewById(R.id.lyt_viewlink);
            LinearLayout m_lyt_downloadandfavorite = findViewById(R.id.lyt_downloadandfavorite);
            NestedScrollView m_nes_videodetailscrollview = findViewById(R.id.nes_videodetailscrollview);
            actionButton = findViewById(R.id.btn_action);
            FrameLayout m_frm_imagebar = findViewById(R.id.frm_imageBar);
            // Reloads the shared preferences object held by the application loader each time the
            // screen is built.
            ApplicationLoader.getInstance().getPreferences().reload();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupPlayButton() {
        try {
            tintIcon(playButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Fills the screen from the copied fields and decides whether to download. The HTML text is
     * set in its own try, so a failure there does not stop the rest. A null category or universal
     * makes the second block throw, and everything after that point is skipped.
     */
    private void populateViews() {

        try {
            htmlTextView.setText(Html.fromHtml(getResources().getString(R.string.article_htmtext)));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        try {

            updateHeaderState(category, isLiked, universal.getHideStatsView());
            titleView.setText(title);
            descriptionView.setText(description);
            if (!TextUtils.isEmpty(likeCount))
                likeView.setText(AppUtils2.formatCount(likeCount));
            if (!TextUtils.isEmpty(viewCount))
                viewCountView.setText(AppUtils2.formatCount(viewCount));
            if (!TextUtils.isEmpty(byUser))
                byView.setText(byUser);
            if (TextUtils.isEmpty(link)) {
                linkLayout.setVisibility(View.GONE);
            }
            if (isLiked) {
                likeView.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getTintedDrawable(this,R.drawable.ic_thumb_up_24dp), null, null, null);
                likeView.setTextColor(getResources().getColor(R.color.theme_color));
                isLiked = true;
            }
            // Targeted notifications, and items flagged to hide stats, show neither like nor view
            // counts.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
              }
            // Chips only make sense with a choice, so a single-language or empty list hides the
            // container.
            if (languages != null && languages.size() > 1) {
                buildChips(languages);
            } else {
                chipsContainer.setVisibility(View.GONE);
            }
            // A local file hides the play icon. A missing file starts prepareFile straight away,
            // so opening the screen begins the download with no tap needed.
            if (isFileAvailable(filePath)) {
                if (!TextUtils.isEmpty(filePath))
                    setPlayButtonVisible(false);
                else {
                    setPlayButtonVisible(true);
                    AppUtils.showToast(VideoDetailActivity.this, getResources().getString(R.string.sorry_your_file_is_not_playable));
                }
            } else {
                setPlayButtonVisible(true);
                prepareFile();
            }

            // The cached local thumbnail is preferred. Otherwise thumbnailUrl is loaded, with the
            // placeholder shown both while loading and on error.
            if (isFileAvailable(mThumbnailURLPath)) {
                loadThumbnail(mThumbnailURLPath);
            } else {
                ImageRequest request = ImageLoader.getInstance().load(thumbnailUrl);
                request.placeholder(R.drawable.ic_image_placeholder);
                request.error(R.drawable.ic_image_placeholder);
                request.into(thumbnailView);
            }
            if (!TextUtils.isEmpty(mDuration))
                durationView.setText(mDuration);
            else
                durationView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(actionUrl)) {
                actionButton.setVisibility(View.VISIBLE);
                // readMoreLink is what openWebView sends on, so it must be set here before the
                // action button can open a page.
                if (actionUrl.contains("@@")) {
                    String[] array = actionUrl.split("@@");
                    readMoreLink = array[0];
                    actionButton.setText("" + array[1]);
                } else {
                    readMoreLink = actionUrl;
                    actionButton.setText("Read More");
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }

            /**
             * CALLBACKS
             */
            markAsRead();
            refreshHeader();
            if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isArticleRead))
                UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");

            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, title));
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Adds one ChipsLayout per language to the flow layout. Every chip shares a single
     * LayoutParams object with a 2-pixel margin on each side. A chip is drawn active when its text
     * matches selectedLanguage, ignoring case.
     */
    private void buildChips(final ArrayList<String> chips) {

        final int width = 2;
        final int height = 2;
        chipsContainer.setVisibility(View.VISIBLE);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(width, height, width, height);

        for (int i = 0; i < chips.size(); i++) {

            ChipsLayout layout = new ChipsLayout(this);
            layout.setDrawable(chips.get(i).equalsIgnoreCase(selectedLanguage) ? R.drawable.chip_active_carrot : R.drawable.chip_carrot);
            layout.setText(chips.get(i));
            layout.setLayoutParams(params);
            final int finalI = i;
            layout.getChipLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chip that is already selected does nothing. Any other chip
                    // switches the selection and starts its download. The chip highlight only
                    // moves once that download succeeds, in highlightChipAsync.
                    if (!chips.get(finalI).equalsIgnoreCase(selectedLanguage)) {
                        selectedLanguage = chips.get(finalI);
                        selectChipAt(finalI);
                        try {
                            startDownload();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                }
            });
            chipsFlow.addView(layout);
        }
    }

    /**
     * Points the current selection at one file from the parallel lists. The index must come from
     * the languages list, or the URL, path and size would belong to different files. fileId,
     * thumbnailUrl and mDuration are left unchanged.
     */
    private void selectChipAt(int index) {

        remoteUrl = mRemoteUrls.get(index);
        filePath = mRemoteUrlPaths.get(index);
        fileSize = mSizes.get(index);
    }

    /**
     * Marks the selected language's file as the default for this broadcast. All rows for the
     * broadcast are first set to "false" and then the matching language row to "true". Reversing
     * the two updates would clear the new default as well. Any category other than "mobcast" or
     * "TargetedNotification" uses the training file table.
     */
    private void updateDefaultFile() {

        if (category.equalsIgnoreCase("mobcast")) {
            // set previous file status as false
            ContentValues mContentValuesFalse = new ContentValues();
            mContentValuesFalse.put("_mobcast_file_is_default", "false");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, mContentValuesFalse, "_mobcast_id=?", new String[]{broadcastId});
            // set true
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("_mobcast_file_is_default", "true");
            getContentResolver().update(MobcastFileContract.CONTENT_URI, mContentValues, "_mobcast_id=?  AND _mobcast_file_lang=?", new String[]{broadcastId, selectedLanguage});
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            // set previous file status as false
            ContentValues mContentValuesFalse = new ContentValues();
            mContentValuesFalse.put("_target_file_is_default", "false");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, mContentValuesFalse, "_target_id=?", new String[]{broadcastId});
            // set true
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("_target_file_is_default", "true");
            getContentResolver().update(TargetNotificationFileContract.CONTENT_URI, mContentValues, "_target_id=?  AND _target_file_lang=?", new String[]{broadcastId, selectedLanguage});
        } else {
            // set previous file status as false
            ContentValues mContentValuesFalse = new ContentValues();
            mContentValuesFalse.put("_training_file_is_default", "false");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, mContentValuesFalse, "_training_id=?", new String[]{broadcastId});
            // set true
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("_training_file_is_default", "true");
            getContentResolver().update(TrainingFileContract.CONTENT_URI, mContentValues, "_training_id=?  AND _training_file_lang=?", new String[]{broadcastId, selectedLanguage});
        }
    }

    private void setupRefreshColors() {
        // Sets the five colours the refresh spinner cycles through.
        swipeRefresh.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED")
        );
    }

    /**
     * A pull gesture asks the server for fresh counts through refreshData.
     */
    private void setupRefreshListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    // APPLY NEW VIEW COUNT AND SEEN NO. IN LIST AND DETAIL VIEW
    private void applyCounts(String viewCount, String seenCount) {

        // UPDATE VIEW COUNT
        if (viewCount != null) {
            ContentValues mContentValues = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                mContentValues.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, mContentValues, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                mContentValues.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, mContentValues, "_training_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                mContentValues.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, mContentValues, "_target_id=?", new String[]{broadcastId});
            }

            viewCountView.setText(viewCount);
        }
        // UPDATE SEEN NO.
        if (seenCount != null) {
            ContentValues mContentValues = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                mContentValues.put("_mobcast_seen_no", seenCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, mContentValues, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training") || category.equalsIgnoreCase("QuestionBank")) {
                mContentValues.put("_training_seen_no", seenCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, mContentValues, "_training_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                mContentValues.put("_target_seen_no", seenCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, mContentValues, "_target_id=?", new String[]{broadcastId});
            }
            likeView.setText(seenCount);
        }
    }

    /**
     * Posts to the main thread because it is called from a download callback. It finds the first
     * language equal to selectedLanguage, ignoring case, resets every chip to the inactive
     * drawable and marks that one active. If nothing matches, the chips are left as they are. Chip
     * child i is assumed to be language i, which holds because buildChips adds them in list order.
     */
    private void highlightChipAsync() {

        try {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int index = -1;
                    for (int i = 0; i < languages.size(); i++) {
                        if (selectedLanguage.equalsIgnoreCase(languages.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        // remove foreground from other languages
                        for (int i = 0; i < languages.size(); i++) {
                            ((ChipsLayout) chipsFlow.getChildAt(i)).setDrawable(R.drawable.chip_carrot);
                        }
                        ((ChipsLayout) chipsFlow.getChildAt(index)).setDrawable(R.drawable.chip_active_carrot);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Pull-to-refresh only reloads the server counts. Title, description and file stay as they
     * are.
     */
    private void refreshData() {

        fetchDetails();
    }

    /**
     * The refresh indicator is stopped in the count callback. When no network is available,
     * no request is made and the indicator is stopped at once.
     */
    private void fetchDetails() {

        if (AppUtils2.isNetworkAvailable()) {
            if (!swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(true);
            // The task is run before its listener is attached. The callback saves the counts
            // locally through applyCounts and then stops the spinner.
            ViewCountTask mViewCountTask = new ViewCountTask(VideoDetailActivity.this, broadcastId, category, TAG);
            mViewCountTask.execute();
            mViewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String seenCount) {

                    applyCounts(viewCount, seenCount);
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Saves the broadcast as read through BroadcastStore. On the first read the view count goes up
     * by one, for example "10" is saved as 11. A non-numeric or null viewCount is caught by the
     * inner try, so the read flag is still saved, just without a view count.
     */
    private void markAsRead() {
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("_isread", String.valueOf(true));
            mContentValues.put("_broadcastid", broadcastId);
            mContentValues.put("_moduleid", moduleId);
            try {
                if (!isArticleRead && !AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1)))
                    mContentValues.put("_viewcount", Integer.parseInt(viewCount) + 1);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            BroadcastStore.getInstance().save(this, getContentResolver(), ReadStatusContract.CONTENT_URI, mContentValues, false, "", null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Used by the action button. It depends on populateViews having set readMoreLink from
     * actionUrl.
     */
    private void openWebView() {
        openWebView(readMoreLink);
    }

    /**
     * Opens WebViewActivity with the category, broadcast ID, a fixed "open" title and the given
     * URL, then plays the forward transition. A failure to start it is only logged.
     */
    private void openWebView(String url) {

        try {
            Intent mIntent = new Intent(VideoDetailActivity.this, WebViewActivity.class);
            mIntent.putExtra("category", category);
            mIntent.putExtra("moduleId", broadcastId);
            mIntent.putExtra("activityTitle", "open");
            mIntent.putExtra("link", url);
            startActivity(mIntent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void loadThumbnail(String path) {
        try {
            Logger.debug(TAG, "setImageViewPager");
            Uri contentURIimg = null;
            if (AppUtils.isNougatOrAbove())
                contentURIimg = FileProvider.getUriForFile(VideoDetailActivity.this, "in.mobcast.nilkamal", new File(path));
            else
                contentURIimg = Uri.parse(path);
            thumbnailView.setImageURI(contentURIimg);

        } catch (Exception e) {
            ImageRequest request = ImageLoader.getInstance().load(thumbnailUrl);
            request.placeholder(R.drawable.ic_image_placeholder);
            request.error(R.drawable.ic_image_placeholder);
            request.into(thumbnailView);
            Logger.error(TAG, e);
        }
    }

    /**
     * Downloads the current file for playback. Without a network it only shows the play icon and
     * an error snackbar. A null or non-numeric fileSize makes Long.parseLong throw before the task
     * starts, and the outer catch logs it.
     */
    private void prepareFile() {
        try {

            if (AppUtils2.isNetworkAvailable()) {

                // Fills an empty filePath from the stored default file first, so the download has
                // a destination.
                resolveFilePath();
                // DOWNLOAD FILE
                final DownloadTask mDownloadTask = new DownloadTask(this, false, false, remoteUrl, filePath, 1, Long.parseLong(fileSize), TAG);
                mDownloadTask.execute();
                // The play icon stays visible while the download runs. A failed download keeps it
                // visible, and nothing else changes.
                setPlayButtonVisible(true);
                mDownloadTask.setDownloadListener(new DownloadTask.DownloadListener() {

                    @Override
                    public void onDownloadComplete(boolean isSuccess) {

                        if (isSuccess) {

                            if (!TextUtils.isEmpty(filePath)) {
                                setPlayButtonVisible(false);
                                // The thumbnail is cached on the shared background executor after
                                // a successful download, so the next open can use the local copy
                                // in populateViews.
                                AppUtils2.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        AppUtils2.cacheFile(1, true, false, thumbnailUrl, AppUtils2.getLocalPathFromUrl(thumbnailUrl));
                                    }
                                });
                            } else {
                                setPlayButtonVisible(true);
                                AppUtils.showToast(VideoDetailActivity.this, getResources().getString(R.string.sorry_your_file_is_not_playable));
                            }
                        }
                    }
                });

            } else {

                setPlayButtonVisible(true);
                AppUtils2.showSnackbar(this, playerContainer, getResources().getString(R.string.error_playback), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Downloads the file for a language chosen through a chip. Unlike prepareFile, it does not
     * resolve the path or touch the play icon. Only a successful download with a path saves the
     * new default file and moves the chip highlight. A failed download leaves the database default
     * and the highlighted chip as they were, even though the selection fields have already
     * changed.
     */
    private void startDownload() {

        if (AppUtils2.isNetworkAvailable()) {
            // DOWNLOAD FILE

            final DownloadTask mDownloadTask = new DownloadTask(this, false, false, remoteUrl, filePath, 1, Long.parseLong(fileSize), TAG);
            mDownloadTask.execute();
            mDownloadTask.setDownloadListener(new DownloadTask.DownloadListener() {

                @Override
                public void onDownloadComplete(boolean isSuccess) {
                    if (isSuccess && !TextUtils.isEmpty(filePath)) {
                        updateDefaultFile();
                        highlightChipAsync();
                        AppUtils2.executor.execute(new Runnable() {
                            @Override
                            public void run() {

                                AppUtils2.cacheFile(1, true, false, thumbnailUrl, AppUtils2.getLocalPathFromUrl(thumbnailUrl));
                            }
                        });
                    }
                }
            });
        } else {
            AppUtils2.showSnackbar(this, playerContainer, getResources().getString(R.string.check_internet_connection), AlertType.ERROR);
        }
    }

    /**
     * A missing local file starts a download. Otherwise the full-screen player opens with the
     * current selection, the broadcast IDs and the Universal object. The seek-bar hiding extra is
     * the inverse of the first file's read flag.
     */
    private void openPlayerOrLogin() {

        if (!isFileAvailable(filePath)) {
            prepareFile();
            setPlayButtonVisible(true);
        } else {
            try {
                Intent intent = new Intent(this, VideoFullScreenActivity.class);
                intent.putExtra("path", filePath);
                intent.putExtra("filelink", remoteUrl);
                intent.putExtra("filesize", fileSize);
                intent.putExtra("IsRead", isRead);
                intent.putExtra("time", 0);
                intent.putExtra("id", broadcastId);
                intent.putExtra("fileid", fileId);
                intent.putExtra("category", category);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("ishideseekbar", !isRead);
                intent.putExtra("universal_object", universal);
                startActivity(intent);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }


    /**
     * Switches between showing the play icon and the downloaded state. Every caller goes through
     * here, so changes to these two views belong in this method.
     */
    private void setPlayButtonVisible(boolean show) {

        try {
            if (show) {
                playButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void onPrepareExit() {

    }

    /**
     * The activity is finished before the optional redirect. When it was opened from a
     * notification or the notification centre, the module list is started, so the user lands on
     * that list rather than leaving the app.
     */
    @Override
    public void onBackPressed() {

        onPrepareExit();
        finish();
        AppUtils.applyBackTransition(this);
        try {
            if (isFromNotification || fromNotificationCenter)
                startActivity(AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), fromNotificationCenter, isFromNotification));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Share taps call showDialog(0). The platform keeps a managed dialog per ID, so this method,
     * and the share report and event it records, runs only when that dialog is first created for
     * this activity instance.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int i, Bundle bundle) {
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, title));
        return buildShareDialog();
    }


    /**
     * The broadcast ID and module ID from the extras are replaced by those inside
     * "universal_object" when it is present. Without that extra, or when "category" is missing and
     * toString throws, the activity is finished. In the finish-without-extra case the method still
     * goes on, so setCurrentModuleId runs and onCreate continues with the empty Universal.
     */
    private void readIntent() {

        intent = getIntent();
        if (intent != null) {
            try {
                broadcastId = intent.getStringExtra("id");
                category = intent.getStringExtra("category").toString();
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                fromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

                try {
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                if (intent.hasExtra("universal_object")) {

                    universal = (Universal) intent.getParcelableExtra("universal_object");
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                    // Only the first file's ID is taken here. loadFromUniversal later copies the
                    // rest of the default selection.
                    if (universal.getmArrayListFileInfo().size() > 0) {
                        FileInfo mFileInfo = universal.getmArrayListFileInfo().get(0);
                        fileId = mFileInfo.getFileID();
                    }
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }

                setCurrentModuleId(moduleId);
                // The "comingfrom" extra is passed to MixPanel so the screen visit can record its
                // source.
                if (intent.hasExtra("comingfrom")) {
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

    /**
     * Runs only when filePath is empty and both the ID and category are known. It scans the
     * broadcast's file rows in _id order, and the last row flagged as default sets the path. The
     * mobcast table is used for "mobcast" and the training file table for every other category.
     */
    private void resolveFilePath() {
        try {
            if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(broadcastId) && !TextUtils.isEmpty(category)) {
                Cursor cursor;
                if (category.equalsIgnoreCase("mobcast")) {

                    cursor = getContentResolver().query(MobcastFileContract.CONTENT_URI, null, "_mobcast_id=?", new String[]{broadcastId}, "_id ASC");
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            boolean isChecked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_file_is_default")));
                            if (isChecked) {
                                filePath = cursor.getString(cursor.getColumnIndex("_mobcast_file_path"));
                            }

                        } while (cursor.moveToNext());
                    }

                } else {
                    cursor = getContentResolver().query(TrainingFileContract.CONTENT_URI, null, "_training_id=?", new String[]{broadcastId}, "_id ASC");
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {

                            boolean isChecked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_file_is_default")));
                            if (isChecked) {
                                filePath = cursor.getString(cursor.getColumnIndex("_training_file_type"));
                            }
                        } while (cursor.moveToNext());
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A granted permission makes this method read the intent again. It does not refill the views.
     */
    @Override
    public void onPermissionGranted(String[] mPermisions) {

        try {
            readIntent();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionDeclined(String[] permission) {
        AppUtils.showToast(this, this.getString(R.string.permission_denied));
    }

    @Override
    public void onPermissionPreGranted(String permission) {

    }

    /**
     * Shown when the helper decides the user needs a reason before the request is asked again.
     */
    @Override
    public void onPermissionNeedExplanation(final String mPermission) {
        AlertDialog2 mAlertDialog = buildPermissionDialog(mPermission);
        mAlertDialog.show();
    }

    @Override
    public void onPermissionReallyDeclined(String permission) {

        AppUtils.showToast(this, this.getString(R.string.permission_denied));
    }

    @Override
    public void onNoPermissionNeeded() {

    }

    /**
     * From Android M onward, storage write access is requested at runtime through
     * PermissionHelper, with forced accepting off. The system result comes back through
     * onRequestPermissionsResult, which hands it to the helper, and the helper then calls the
     * onPermission callbacks above.
     */
    private void initPermissions() {

        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                mPermissionHelper = PermissionHelper.getInstance(this);
                mPermissionHelper.setForceAccepting(false);
                mPermissionHelper.request("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds the explanation dialog, whose message is the app name followed by " requires
     * <permission> permission". Its positive "Request" button asks the helper to request the same
     * permission again.
     */
    public AlertDialog2 buildPermissionDialog(final String permission) {

        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(VideoDetailActivity.this);
        builder.setMessage(getResources().getString(R.string.app_name) + " requires " + permission + " permission");
        AlertDialog2 dialog = builder.create();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                mPermissionHelper.requestAfterExplanation(permission);
            }
        });
        dialog.setTitle(getResources().getString(R.string.cancel));
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Relies on mPermissionHelper, which initPermissions assigns only from Android M onward.
        mPermissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The shared text is the title, a blank line, the description, two blank lines and the app's
     * share-link string. Share targets are shown as a grid, built from the menu resource and
     * populateShareTargets.
     */
    public ShareDialog buildShareDialog() {

        final String str = title + "\n\n" + description + "\n\n\n" + this.getResources().getString(R.string.str_share_app_link);
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(VideoDetailActivity.this);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        /**
         * SHARE VIA
         */

        populateShareTargets(builder, str);

        builder.setMenuRes(R.menu.menu_share_list);
        final ShareDialog dialog = builder.build();
        return dialog;
    }
}
