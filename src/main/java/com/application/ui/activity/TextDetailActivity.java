/*
 * Shows one text broadcast in detail. It takes the Universal item from the launching intent, fills
 * the title, author, description, counts and an optional action button, stores the item as read,
 * and reports read, like, share, link and action-button events. onCreate sets the order: the
 * intent is read first, then views are found, then fields are bound and shown, then listeners are
 * attached. Likes are toggled locally and saved through BroadcastStore to ReadStatusContract. A
 * swipe refresh loads fresh counts and writes them to the table for the item's category. When the
 * screen was opened from a notification, leaving it starts a module list screen.
 */
package com.application.ui.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.BroadcastStore;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.TargetNotificationContract;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.AnalyticsTracker;

public class TextDetailActivity extends BaseActivity3 {
    /**
     * Used as the log tag and also passed to each ViewCountTask.
     */
    public static final String TAG = TextDetailActivity.class.getSimpleName();
    /**
     * readIntent replaces this default with the parcel from the intent, and most methods below
     * read item data from it.
     */
    public Universal universal = new Universal();
    public Intent intent;
    public boolean isFromNotification = false;
    /**
     * bindUniversal copies these from the item. Only category gets a starting value here; it picks
     * the table in updateCounts and hides the stats for "TargetedNotification".
     */
    public String broadcastId, moduleId, title, description, likeCount, viewCount, link,
            by, actionUrl, category = "";
    public AppCompatTextView titleView, byView, descriptionView, viewCountView, likeCountView;
    public AppCompatButton actionButton;
    public AppCompatTextView infoTextView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout linkContainer;
    /**
     * isLiked is flipped by the like handler, and isRead decides whether markAsRead raises the
     * view count.
     */
    public boolean isRead, isLiked = false;
    /**
     * Derived from actionUrl in populateViews and opened by the no-argument launchWebView.
     */
    public String webUrl = "";
    public boolean isFromNotificationCenter = false;
    /**
     * Reloads preferences and themes the toolbar and the author view. Any exception is only
     * logged, so a theming failure does not stop onCreate.
     */
    public final void initAds() {
        try {
            ApplicationLoader.getInstance().getPreferences().reload();

            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);
        } catch (Exception accountNotPresent) {
            Logger.error(TAG, accountNotPresent);
        }

    }

    /**
     * Reads the notification flags, the optional category and the item. Without
     * "universal_object", finish() only schedules closing and does not return, so the lines after
     * it still run.
     */
    public final void readIntent() {
        intent = getIntent();
        if (intent != null) {
            isFromNotification = intent.getBooleanExtra("isFromNotification", false);
            isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
            if (intent.hasExtra("category")) {
                category = intent.getStringExtra("category");
            }
            if (intent.hasExtra("universal_object")) {
                universal = intent.getParcelableExtra("universal_object");
                broadcastId = universal.getBroadcastID();
                moduleId = universal.getModuleID();
            } else {
                finish();
                AppUtils.applyBackTransition(this);
            }

            // Runs after the item branch, so it gets the module id from the intent's item when one
            // is present.
            setCurrentModuleId(moduleId);

            // The int extra defaults to 0 and is only reported when a MixPanel instance exists.
            if (intent.hasExtra("comingfrom")) {
                int fromIntent = intent.getIntExtra("comingfrom", 0);
                if (MixPanel.getInstance() != null)
                    MixPanel.getInstance().screenVisitedDetails(moduleId, universal, fromIntent);
            }
        }
        // Asks for the options menu to be rebuilt now that the module id is known.
        invalidateOptionsMenu();
    }

    /**
     * Builds the share text from title and description. For example, title "A" and description "B"
     * give "A\n\nB\n\n\n" followed by the share string resource. Called from onCreateDialog.
     */
    public ShareDialog createShareDialog() {
        // create share content
        String smsText = title + "\n" + "\n" + description + "\n" + "\n" + "\n" + getResources().getString(R.string.share);
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.showAsGrid();
        builder.setTitle("Share To ");

        // populateShareTargets fills the builder's targets with the same share text.
        populateShareTargets(builder, smsText);
        builder.setLimit(R.layout.spinner_layout);
        return builder.build();
    }

    /**
     * A null item skips everything, and the views then keep their layout text. It finishes with
     * populateViews, so findViews must already have run.
     */
    @SuppressWarnings("ConstantConditions")
    public final void bindUniversal() {
        if (universal != null) {
            moduleId = universal.getModuleID();
            broadcastId = universal.getBroadcastID();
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
            populateViews();
        }
    }

    /**
     * Must run before bindUniversal, because populateViews writes into these views and would fail
     * on nulls.
     */
    public final void findViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        titleView = findViewById(R.id.title);
        byView = findViewById(R.id.by);
        descriptionView = findViewById(R.id.description);
        viewCountView = findViewById(R.id.view_count);
        likeCountView = findViewById(R.id.bottomsheet_like_count_text);
        infoTextView = findViewById(R.id.info_text_view);
        linkContainer = findViewById(R.id.link_container);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        actionButton = findViewById(R.id.action_button);
        FrameLayout frameLayout = findViewById(R.id.adContainer);
        ApplicationLoader.getInstance().getPreferences().reload();
    }


    public final void prepareViews() {

    }

    /**
     * Renders the info text as HTML, then sets the header from category, like state and the item's
     * hide-stats flag. It dereferences universal, so it needs readIntent to have supplied one.
     */
    public final void setupHeader() {
        infoTextView.setText(Html.fromHtml(getResources().getString(R.string.txt_detail_info)));
        updateHeaderState(category, isLiked, universal.getHideStatsView());
    }

    /**
     * Opens webUrl, which stays "" when the item has no action URL.
     */
    public final void launchWebView() {
        launchWebView(webUrl);
    }

    /**
     * Passes broadcastId under the "moduleId" key, with the fixed title "open". The forward
     * transition is applied after the start, and a failed start is only logged.
     */
    public final void launchWebView(String url) {

        try {
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("category", category);
            webViewIntent.putExtra("moduleId", broadcastId);
            webViewIntent.putExtra("activityTitle", "open");
            webViewIntent.putExtra("link", url);
            startActivity(webViewIntent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Offline, only the refresh spinner is stopped. Online, the spinner stops when the task calls
     * back.
     */
    public final void fetchDetails() {
        // Sets the spinner only when it is not already spinning, because a swipe has already
        // started it.
        if (AppUtils2.isNetworkAvailable()) {
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            // A new task is made for each refresh. Its callback saves the counts through
            // updateCounts and then stops the spinner.
            ViewCountTask countTask = new ViewCountTask(this, broadcastId, category, TAG);
            countTask.execute();
            countTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String seenNo) {
                    updateCounts(viewCount, seenNo);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Zooms the title in over 500 ms. An animation failure is logged at info level and does not
     * affect the rest of onCreate.
     */
    public final void animateTitle() {
        try {
            YoYo.with(Techniques.ZoomIn)
                    .duration(500)
                    .playOn(titleView);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Pushes the bound fields into the views. A field that is empty leaves the layout's text or
     * visibility as it was.
     */
    public final void populateViews() {
        try {
            titleView.setText(title);
            descriptionView.setText(description);
            // Counts are shown through formatCount here, while updateCounts later writes raw
            // strings.
            if (!TextUtils.isEmpty(likeCount)) {
                likeCountView.setText(AppUtils2.formatCount(likeCount));
            }
            if (!TextUtils.isEmpty(viewCount)) {
                viewCountView.setText(AppUtils2.formatCount(viewCount));
            }
            if (!TextUtils.isEmpty(by)) {
                byView.setText(by);
            }
            // A non-empty link leaves the container as the layout shows it; its click opens the
            // link.
            if (TextUtils.isEmpty(link)) {
                linkContainer.setVisibility(View.GONE);
            }
            // Shows the filled, tinted thumb and the accent colour for an item that is already
            // liked.
            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds
                        (ThemeManager.getTintedDrawable(this, R.drawable.ic_thumb_up_black), null, null, null);
                likeCountView.setTextColor(getResources().getColor(R.color.colorAccent));
                isLiked = true;
            }
            // Both counts are hidden for targeted notifications, or when the item asks for its
            // stats to be hidden.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }
            // Splits the action URL for the button. For example, "page@@Open form" gives webUrl
            // "page" and the label "Open form", while "page" alone gives the label "Read More".
            if (!TextUtils.isEmpty(actionUrl)) {
                actionButton.setVisibility(View.VISIBLE);
                // the action URL may carry the button label after "@@"
                if (actionUrl.contains("@@")) {
                    String[] items = actionUrl.split("@@");
                    webUrl = items[0];
                    actionButton.setText(items[1] + "");
                } else {
                    webUrl = actionUrl;
                    actionButton.setText("Read More");
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }
            // The read row is stored before the header refresh and before the read report below.
            markAsRead();
            refreshHeader();
            if(universal!=null){
                // The read is reported only for items that are not archived and that
                // isFeatureEnabled accepts for the current isRead value.
                if (!universal.getIsArchived() && isFeatureEnabled(isRead )) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
                }
            }

            // Unlike the report above, this read event is tracked every time, whatever the archive
            // state.
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, title));
            toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    public void onBackPressed() {
        // back pressed while the bottom sheet is expanded: collapse it
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            overlayView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            // The list screen is started only after the normal back handling. Each flag is checked
            // on its own with the same list intent arguments.
            super.onBackPressed();
            try {
                if (isFromNotification) {
                    Intent notificationsIntent = AppUtils2.getModuleListIntent(this, category, moduleId,
                            universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                    startActivity(notificationsIntent);
                }
                if (isFromNotificationCenter) {
                    Intent notificationsIntent = AppUtils2.getModuleListIntent(this, category, moduleId,
                            universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                    startActivity(notificationsIntent);
                }
            } catch (Exception exception) {
                Logger.error(TAG, exception);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_text);
        setupHeaderToolbar();
        try {
            readIntent();
            findViews();
            initBaseViews();
            bindUniversal();
            setupHeader();
            setupViews();
            animateTitle();
            setRefreshColors();
            initAds();
            showComments(universal, false);
            // Action names are built as "<broadcastId> - <title> - <suffix>", for example "12 - Hi
            // - Open". A notification launch also logs a "FCM Clicked" action before the open
            // action.
            if (MixPanel.getInstance() != null) {
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked",
                            null, null, null, "", null, null, null, null,
                            null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open",
                        null, null, null, "", null, null, null, null,
                        null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Reached through showDialog(0) from the share button, and the id is ignored. Managed dialogs
     * are cached per id by the framework, so the share report and event come from the first
     * creation, when the dialog is built.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        //when share clicked
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");

        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, title));

        return createShareDialog();
    }

    /**
     * Only logs. getIntent is not replaced, so the item already shown stays on screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The screen view is recorded on every resume, including a return from the web view.
            ScreenTracker.trackScreen("Text Detail", this);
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

    /**
     * Like, share, like-count and action clicks are ignored for archived items. The comment and
     * link clicks have no such check.
     */
    public final void setClickListeners() {
        try {
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;
                        // Sends the tap to the like-count handler, so the toggle logic lives in
                        // one place.
                        likeCountView.performClick();
                    } catch (Exception fragmentCommunicationException) {
                        fragmentCommunicationException.printStackTrace();
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;
                        // Dialog id 0 leads to onCreateDialog, which records the share.
                        showDialog(0);
                    } catch (Exception fragmentCommunicationException) {
                        fragmentCommunicationException.printStackTrace();
                    }
                }
            });
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showComments(universal, true);
                    } catch (Exception fragmentCommunicationException) {
                        fragmentCommunicationException.printStackTrace();
                    }
                }
            });
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link without a network check, then records the link report.
                    launchWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });
            // Toggles the like. The count, the saved row, the icons and the reports all follow the
            // new state.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        if (!isLiked) {


                            // Adds one to the count, so "7" becomes "8". A null or non-numeric
                            // likeCount throws in parseInt, the outer catch logs it, and nothing
                            // is saved or changed.
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1))) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                            }
                            //update db
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(true));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(TextDetailActivity.this,
                                    getContentResolver(), ReadStatusContract.CONTENT_URI, values, false,
                                    "", null);
                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds
                                    (ThemeManager.getTintedDrawable(TextDetailActivity.this, R.drawable.ic_thumb_up_black), null, null, null);

                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.colorAccent));
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");

                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, title));

                            // The reaction dialog is shown only when a like is added, not when one
                            // is removed.
                            showEmojiReactionDialog(TextDetailActivity.this, R.drawable.ic_thumb_up_black);
                        } else if (isLiked) {


                            // Subtracts one but never goes below zero: "5" becomes "4", and "0"
                            // stays "0".
                            if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1))) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
                            }
                            //update db
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(false));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(TextDetailActivity.this,
                                    getContentResolver(), ReadStatusContract.CONTENT_URI, values, false,
                                    "", null);
                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds
                                    (R.drawable.ic_thumb_up_outline, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.grey));
                            // Unliking deletes the stored like report instead of recording a new
                            // action.
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                        }

                        // The heart icon follows isLiked after the toggle.
                        if (isLiked) {
                            likeIconView.setImageDrawable(ThemeManager.getTintedDrawable(TextDetailActivity.this, R.drawable.ic_heart));
                        } else {
                            likeIconView.setImageDrawable(ThemeManager.getTintedDrawable(TextDetailActivity.this, R.drawable.ic_heart_outline));
                        }

                        // Refreshes the header so it matches the new like state.
                        refreshHeader();


                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            // Finishes at once with no bottom-sheet check, then applies the same notification
            // return as onBackPressed.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    AppUtils.applyBackTransition(TextDetailActivity.this);
                    try {
                        if (isFromNotification) {
                            Intent notificationsIntent = AppUtils2.getModuleListIntent(TextDetailActivity.this, category, moduleId,
                                    universal.getGroupType(), universal.getGroupID(), universal.getTagID(),
                                    isFromNotificationCenter, isFromNotification);
                            startActivity(notificationsIntent);
                        }
                        if (isFromNotificationCenter) {
                            Intent notificationsIntent = AppUtils2.getModuleListIntent(TextDetailActivity.this, category, moduleId,
                                    universal.getGroupType(), universal.getGroupID(), universal.getTagID(),
                                    isFromNotificationCenter, isFromNotification);
                            startActivity(notificationsIntent);
                        }
                    } catch (Exception exception) {
                        Logger.error(TAG, exception);
                    }
                }
            });
            // Offline, a message is shown instead of the web view. The action report is recorded
            // in both cases, as long as the item is not archived.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived())
                            return;
                        if (!AppUtils2.isNetworkAvailable()) {
                            AppUtils.showMessage(TextDetailActivity.this, getString(R.string.no_internet));
                        } else {
                            launchWebView();
                        }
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
     * Five fixed colours that the refresh spinner cycles through.
     */
    public final void setRefreshColors() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
    }

    /**
     * A swipe goes to refreshContent and then to fetchDetails.
     */
    public final void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }


    /**
     * Listeners are attached only after the item is bound, so handlers read its fields.
     */
    public final void setupViews() {
        prepareViews();
        setClickListeners();
        setupHeaderListeners();
        setRefreshListener();
    }


    public final void refreshContent() {
        fetchDetails();
    }


    /**
     * Each non-null value is written to the view-count or seen column of the table for the
     * category: mobcast, training or TargetedNotification, matched ignoring case. The row is
     * matched by broadcastId, so category "Training" with viewCount "40" sets _training_view_count
     * to 40 where _training_id is broadcastId. Other categories only update the text.
     */
    public final void updateCounts(String viewCount, String seenNo) {
        if (viewCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?",
                        new String[]{broadcastId});
            }
            viewCountView.setText(viewCount);
        }
        if (seenNo != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_seen_no", seenNo);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_seen_no", seenNo);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?",
                        new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_seen_no", seenNo);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?",
                        new String[]{broadcastId});
            }
            // The seen number replaces the text of the like-count view, unformatted.
            likeCountView.setText(seenNo);
        }
    }

    /**
     * Saves a read row for this item. The view count goes up by one only when the item was not
     * read before, so "9" is stored as 10.
     */
    public final void markAsRead() {
        try {
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", broadcastId);
            values.put("_moduleid", moduleId);
            // A null or non-numeric viewCount is only logged here. The row is still saved, just
            // without _viewcount.
            try {
                if (!isRead && !AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                    values.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            } catch (Exception numberFormatException) {
                Logger.error(TAG, numberFormatException);
            }
            BroadcastStore.getInstance().save(TextDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI,
                    values, false, "", null);
        } catch (Exception accountNotPresent) {
            Logger.error(TAG, accountNotPresent);
        }
    }

}
