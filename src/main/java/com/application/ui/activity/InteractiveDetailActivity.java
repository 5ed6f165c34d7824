/*
 * Displays one mobcast or training record from the local content provider and loads its link in an
 * embedded WebView. onCreate reads the id and category extras, queries MobcastContract or
 * TrainingContract for that id, and copies the row's columns into this activity's fields. Binding
 * those fields fills the text views, marks the row read, bumps its view count once and starts the
 * WebView load. Liking writes the like flag and like count back to the same row. A refresh fetches
 * fresh counts through ViewCountTask and saves them to the row and the views. initViews must run
 * before the extras are read, because binding writes straight into the views it looks up.
 */
package com.application.ui.activity;

import com.application.R;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.SmoothProgressBar;
import com.application.utils.ApplicationLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.EventTracker;
import unnamed.HintPopup;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.ShareDialog;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.AnalyticsTracker;

/**
 * Shows the details of a mobcast or training item and loads its link in a WebView.
 */
public class InteractiveDetailActivity extends BaseActivity3 {

    /**
     * Used as the log tag and also handed to ViewCountTask.
     */
    public static final String TAG = InteractiveDetailActivity.class.getSimpleName();

    public SmoothProgressBar progressBar;
    public AppCompatTextView statsView;
    public WebView webView;
    public Intent intent;
    public String itemId;
    public String moduleId;
    /**
     * Selects the table: "mobcast" uses MobcastContract; any other value is looked up in the
     * training table, but only "training" is written back by the update methods.
     */
    public String category;
    public String title;
    public String description;
    public String author;
    /**
     * Raw text from the row; incrementViewCount parses it as an integer, so a non-numeric value
     * leaves the stored count unchanged.
     */
    public String viewCount;
    /**
     * Holds the like count: it fills likeView and is the number the like toggle raises or lowers.
     */
    public String seenCount;
    public String link;
    /**
     * Copied from link at bind time; the WebView loads url, while sharing and the full-screen view
     * use link.
     */
    public String url;
    /**
     * Read state as stored before this visit; markAsRead writes "true" to the row but leaves this
     * field as it was, so later checks still see the earlier value.
     */
    public boolean isRead;
    public boolean isLiked = false;
    public int themeColor = 0;
    public AppCompatTextView titleView;
    public AppCompatTextView descView;
    public AppCompatTextView viewCountView;
    public LinearLayout linkLayout;
    public AppCompatTextView likeView;
    public AppCompatTextView authorView;
    public SwipeRefreshLayout swipeRefresh;
    public boolean isFromNotification = false; //set to true when from notification
    /**
     * Only its module and broadcast ids are set here; it is then passed to showComments and to the
     * module-list intent on back navigation.
     */
    public Universal universal = new Universal();
    public boolean isFromNotificationCenter = false; //set to true when from notification center


    /**
     * Method to mark media as read
     */
    public final void markAsRead() {
        // Collects both the read flag and, on a first read, the raised view count, so a single
        // update writes them together.
        ContentValues contentValues = new ContentValues();

        // Case-insensitive; for any category other than mobcast or training no row is updated.
        if (category.equalsIgnoreCase("mobcast")) {
            // Mark As Read
            contentValues.put("_mobcast_is_read", "true");
            // Must run before the update so the new count goes into the same ContentValues.
            // Example: viewCount "7" and isRead false store is_read "true" and view_count 8.
            incrementViewCount(contentValues);
            // Update Database!
            getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{itemId});
        } else if (category.equalsIgnoreCase("training")) {
            // Mark As Read
            contentValues.put("_training_is_read", "true");
            incrementViewCount(contentValues);
            // Update Database!
            getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{itemId});
        }
    }

    /**
     * Reads the saved theme colour and applies it to the toolbar, the author view and the progress
     * bar; any failure is logged and the activity carries on with its default colours.
     */
    public final void setupBanner() {
        try {
            themeColor = ApplicationLoader.getInstance().getPreferences().getAppTheme();
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, authorView);
            ThemeManager.setProgressBarColor(themeColor, progressBar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uses only the first row. Flags are stored as text, so Boolean.parseBoolean turns null or
     * anything other than "true" into false.
     */
    public final void bindMobcastCursor(Cursor cursor) {
        // With a null or empty cursor the fields stay unset and the WebView is never set up, so
        // nothing loads.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            title = cursor.getString(cursor.getColumnIndex("_mobcast_title"));
            description = cursor.getString(cursor.getColumnIndex("_mobcast_desc"));
            isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_like")));
            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_sharing")));
            // Only the mobcast binding sets isCommentEnabled; the training binding leaves it as it
            // is.
            isCommentEnabled = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_comment")));
            seenCount = cursor.getString(cursor.getColumnIndex("_mobcast_seen_no"));
            viewCount = cursor.getString(cursor.getColumnIndex("_mobcast_view_count"));
            link = cursor.getString(cursor.getColumnIndex("_mobcast_link"));
            author = cursor.getString(cursor.getColumnIndex("_mobcast_by"));
            cursor.getString(cursor.getColumnIndex("_mobcast_date"));
            cursor.getString(cursor.getColumnIndex("_mobcast_time"));
            isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_mobcast_is_read")));
            url = link;

            // updateViews runs first so the row is marked read and the counts are shown before the
            // page starts loading.
            updateViews();
            setupWebView();
        }
    }

    /**
     * Mirrors bindMobcastCursor for the _training_ columns, ending in the same updateViews and
     * setupWebView calls.
     */
    public final void bindTrainingCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            title = cursor.getString(cursor.getColumnIndex("_training_title"));
            description = cursor.getString(cursor.getColumnIndex("_training_desc"));
            isLiked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_like")));
            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_sharing")));
            seenCount = cursor.getString(cursor.getColumnIndex("_training_seen_no"));
            viewCount = cursor.getString(cursor.getColumnIndex("_training_view_count"));
            link = cursor.getString(cursor.getColumnIndex("_training_link"));
            author = cursor.getString(cursor.getColumnIndex("_training_by"));
            cursor.getString(cursor.getColumnIndex("_training_date"));
            cursor.getString(cursor.getColumnIndex("_training_time"));
            isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_training_is_read")));
            url = link;

            updateViews();
            setupWebView();
        }
    }

    /**
     * Read Extras
     */
    public final void readIntentExtras() {
        // Runs from onCreate after initViews, because the binding it triggers writes into the
        // views.
        intent = getIntent();

        if (intent != null) {
            try {
                itemId = intent.getStringExtra("id");
                // Concatenation turns a missing extra into the text "null", so the emptiness check
                // below does not catch it and the item is then looked up in the training table.
                category = "" + intent.getStringExtra("category");
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                try {
                    // A failure here is logged and moduleId stays null, which is still passed on
                    // below.
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                setCurrentModuleId(moduleId);
                // The comment sheet posts and lists the comments of the universal's broadcast.
                universal.setModuleID(moduleId);
                universal.setBroadcastID(itemId);
                // Cannot proceed for badly defined intent!
                if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(category)) {
                    // finish does not stop onCreate; the steps after readIntentExtras still run on
                    // the finishing activity.
                    finish();
                    AppUtils.applyBackTransition(this);
                    return;
                }

                Cursor cursor = null;

                if (category.equalsIgnoreCase("mobcast")) {
                    String selection = "_mobcast_id=?";
                    String[] selectionArg = {itemId};
                    // A null projection returns every column, which the binding reads by name.
                    cursor = getContentResolver().query(MobcastContract.CONTENT_URI, null, selection, selectionArg, "_mobcast_id DESC");
                    bindMobcastCursor(cursor);
                } else {
                    String selection = "_training_id=?";
                    String[] selectionArg = {itemId};
                    cursor = getContentResolver().query(TrainingContract.CONTENT_URI, null, selection, selectionArg, "_training_id DESC");
                    bindTrainingCursor(cursor);
                }
                // Safe to close here because the binding has already copied every value it needs
                // into fields.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Any exception from the query or the binding ends the activity with the back
                // transition.
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    /**
     * Builds the shared text as title, description, link and the share_text string. Example: title
     * "A", description "B", link "L" gives "A", blank line, "B", blank line, "Link : L", then
     * share_text; a null field shows up as "null".
     */
    public ShareDialog createShareDialog() {
        String content = title + "\n\n" + description + "\n\n" + "Link : " + link + "\n\n\n" + getResources().getString(R.string.share_text);
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(InteractiveDetailActivity.this);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        populateShareTargets(builder, content);
        // The limit is given the integer resource's id, not its value.
        builder.setLimit(R.integer.action_menu_grid_columns);
        return builder.build();
    }

    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        // The share report and event are recorded when the dialog is created, before the user
        // picks a target; the id argument is not consulted.
        UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), itemId, title));
        return createShareDialog();
    }

    /**
     * Initialize views
     */
    public final void initViews() {
        FrameLayout layout = findViewById(R.id.interactiveDetailLayout);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        titleView = findViewById(R.id.titleView);
        authorView = findViewById(R.id.authorView);
        descView = findViewById(R.id.descView);
        viewCountView = findViewById(R.id.viewCountView);
        likeView = findViewById(R.id.likeView);
        statsView = findViewById(R.id.statsView);
        linkLayout = findViewById(R.id.linkLayout);
        // Starts hidden; updateViews only hides it again when there is no link.
        linkLayout.setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.minimalBar);
        ScrollView detailScrollView = findViewById(R.id.detailScrollView);
        // Turns off the pull gesture, so the refresh listener does not fire from a swipe;
        // fetchStats still shows the spinner itself.
        swipeRefresh.setEnabled(false);
    }

    /**
     * Populate stats to textview
     */
    public final void populateStats() {
        // Mobcast icons and text
        statsView.setText(Html.fromHtml(getResources().getString(R.string.mob_icon)));
        // Called again here, after the extras are read, so the header reflects the bound category
        // and like state.
        updateHeaderState(category, isLiked, universal.getHideStatsView());
    }

    /**
     * Initialize Web View and load content into it
     */
    public final void setupWebView() {
        // ProgressClient shows or hides the progress bar while PageClient keeps navigation inside
        // this view.
        webView.setWebChromeClient(new ProgressClient());
        webView.setWebViewClient(new PageClient());

        try {
            // Settings apply only when isHoneycombOrAbove returns true; a failure while applying
            // them is logged and loading still goes ahead.
            if (AppUtils.isHoneycombOrAbove()) {
                // WebView Settings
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

        // Loads only with a non-empty url and a network; otherwise a connection message appears
        // and the view stays blank.
        if (!TextUtils.isEmpty(url) && AppUtils2.isNetworkAvailable()) webView.loadUrl(url);
        else {
            AppUtils.showMessage(this, getResources().getString(R.string.connection_not_found));
        }

        // Called in both cases; the hint itself checks the network again.
        showFullScreenHint();
    }

    /**
     * Open the link in a separate full screen WebView activity
     */
    public final void openWebViewActivity() {
        try {
            // Hands the category, item id and link to WebViewActivity so the page can be shown
            // full screen.
            Intent intent = new Intent(InteractiveDetailActivity.this, WebViewActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("moduleId", itemId);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", link);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Method to update stats from web
     */
    public final void fetchStats() {
        // Without a network nothing happens and the spinner is left in whatever state it was in.
        if (AppUtils2.isNetworkAvailable()) {
            if (!swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(true);

            ViewCountTask task = new ViewCountTask(this, itemId, category, TAG);
            task.execute();
            task.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String seenCount) {
                    // Stores the fetched counts in the row and the views, then stops the spinner
                    // that was started above.
                    saveCounts(viewCount, seenCount);
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the module-list screen is then started only for
        // items opened from a notification.
        super.onBackPressed();
        try {
            if (isFromNotification || isFromNotificationCenter) {
                // Uses universal's group type, group id and tag id, which this class never sets.
                Intent intent = AppUtils2.getModuleListIntent(InteractiveDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.view_details_interactive_pager);

        setupHeaderToolbar();

        try {
            // Views come first because readIntentExtras binds data straight into them.
            initViews();
            applyWindowSetup();
            readIntentExtras();
            // populateStats runs after the extras are read, since updateHeaderState needs the category and
            // like state that the cursor supplied.
            populateStats();
            // Registers the click and refresh listeners, and runs setupHeaderToolbar a second
            // time.
            setupViews();
            animateTitle();
            setupColorScheme();
            // Runs after initViews so the progress bar and author view exist when the theme is
            // applied.
            setupBanner();
            // showComments runs late; the Universal values passed to updateHeaderState during binding
            // are still the defaults of a freshly built Universal, but for its ids from the extras.
            showComments(universal, false);

            // Analytics are skipped when no MixPanel instance exists.
            if (MixPanel.getInstance() != null) {
                // The notification-click event is sent only for items opened from a notification;
                // the open event below is sent on every creation.
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleTitle(universal.getModuleID()), null);

                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleTitle(universal.getModuleID()), null);
            }
        } catch (Exception e) {
            // A failure anywhere in setup is logged and the activity stays open in whatever state
            // it reached.
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back first steps through the WebView's history, so onBackPressed is reached only
            // once that history is exhausted.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Paired with activityStop in onStop so each visible session is tracked.
        super.onStart();
        // Starting session tracking
        AnalyticsTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending session tracking
        AnalyticsTracker.activityStop(this);
    }

    /**
     * Animate title as soon as activity is created once
     */
    public final void animateTitle() {
        try {
            // Zooms the title in over 500 ms; a failure is logged at info level and the title just
            // appears.
            YoYo.with(Techniques.ZoomIn)
                    .duration(500)
                    .playOn(titleView);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Update all views with data
     */
    public final void updateViews() {
        try {
            // Called on every bind, so the header matches the bound category and like state before
            // the texts are set.
            updateHeaderState(category, isLiked, universal.getHideStatsView());
            titleView.setText(title);
            descView.setText(description);

            // Empty values leave whatever text the layout already holds.
            if (!TextUtils.isEmpty(seenCount))
                likeView.setText(seenCount); //Setting Mobcast like Count

            if (!TextUtils.isEmpty(viewCount))
                viewCountView.setText(viewCount); //Setting Media Views Count

            if (!TextUtils.isEmpty(author))
                authorView.setText(author); //Setting Mobcast Published Author Name
            if (TextUtils.isEmpty(link)) linkLayout.setVisibility(View.GONE);

            //Default Design
            if (isLiked) {
                // Only the liked case is styled here; the unliked look comes from the layout.
                likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_filled, 0, 0, 0); //Setting the like icon next to the like count
                likeView.setTextColor(getResources().getColor(R.color.white));
                isLiked = true;
            }
            // Counts are hidden for the TargetedNotification category or when universal asks for
            // hidden stats.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }

            // Marking read happens here, so every successful bind counts as opening the item.
            markAsRead();
            refreshHeader();

            // Checked with the read state as it was before this visit.
            if (isFeatureEnabled(isRead)) {
                UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getRead(), "");
                EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), itemId, title));
            }
            // Same condition as the read action above, so the read and view actions are always
            // recorded together or not at all.
            if (isFeatureEnabled(isRead)) {
                UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getView(), "");
                EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getView(), itemId, title));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupPlaceholder() {
    }

    /**
     * Set up Click Listeners
     */
    public final void setupClickListeners() {
        try {
            // Forwards to likeView so the icon and the count share one toggle handler.
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        likeView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Goes through onCreateDialog, which records the share and builds the
                        // share dialog.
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
                        // Opens the comment sheet for universal's broadcast, passing true where
                        // onCreate passes false.
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens the link full screen and records a link action for this item.
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InteractiveDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("category", category);
                    intent.putExtra("moduleId", itemId);
                    intent.putExtra("activityTitle", "open");
                    intent.putExtra("link", link);
                    startActivity(intent);

                    UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });

            likeView.setOnClickListener(new View.OnClickListener() {
                // Holds the lowered count while unliking.
                String sc = "";

                @Override
                public void onClick(View v) {
                    //Click Functionality of Like Button of Mobcast
                    try {
                        if (!isLiked) {
                            // Example: seenCount "4" becomes "5". A null or non-numeric count
                            // makes parseInt throw, which the catch below logs; nothing is written
                            // and the like state is unchanged.
                            seenCount = String.valueOf(Integer.parseInt(seenCount) + 1);
                            // Only mobcast and training rows are written; other categories toggle
                            // in memory and on screen only.
                            if (category.equalsIgnoreCase("mobcast")) {
                                ContentValues values = new ContentValues();
                                values.put("_mobcast_is_like", "true");
                                values.put("_mobcast_seen_no", seenCount);
                                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{itemId});
                            } else if (category.equalsIgnoreCase("training")) {
                                ContentValues values = new ContentValues();
                                values.put("_training_is_like", "true");
                                values.put("_training_seen_no", seenCount);
                                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{itemId});
                            }
                            isLiked = true;
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_filled, 0, 0, 0); //Setting the like icon next to the like count
                            likeView.setText(seenCount);
                            likeView.setTextColor(getResources().getColor(R.color.white));

                            UserReportManager.updateUserReportFromDb(itemId, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), itemId, title));
                            showEmojiReactionDialog(InteractiveDetailActivity.this, R.drawable.like_filled);
                        } else if (isLiked) {
                            // The count never goes below zero: "0" stays "0", while "3" becomes
                            // "2".
                            if (Integer.parseInt(seenCount) - 1 < 0)
                                sc = "0";
                            else sc = String.valueOf(Integer.parseInt(seenCount) - 1);
                            seenCount = sc;
                            if (category.equalsIgnoreCase("mobcast")) {
                                ContentValues values = new ContentValues();
                                values.put("_mobcast_is_like", "false");
                                values.put("_mobcast_seen_no", seenCount);
                                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{itemId});
                            } else if (category.equalsIgnoreCase("training")) {
                                ContentValues values = new ContentValues();
                                values.put("_training_is_like", "false");
                                values.put("_training_seen_no", seenCount);
                                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{itemId});
                            }
                            isLiked = false;
                            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_unfilled, 0, 0, 0); //Setting the like icon next to the like count
                            likeView.setText(seenCount);
                            likeView.setTextColor(getResources().getColor(R.color.light_gray));
                            // Unliking deletes the recorded like instead of recording a new
                            // action.
                            UserReportManager.deleteUserReportByIds(itemId, moduleId, category, Actions.getInstance().getLike(), "");
                        }

                        // Keeps the header icon in step with isLiked after either branch.
                        if (isLiked)
                            likeIconView.setImageResource(R.drawable.ic_like_filled);
                        else likeIconView.setImageResource(R.drawable.ic_like_unfilled);

                        refreshHeader();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            // Finishes first, then opens the module list for items from notifications, passing
            // empty group ids where onBackPressed passes universal's values.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(InteractiveDetailActivity.this);
                    try {
                        if (isFromNotification || isFromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(InteractiveDetailActivity.this, category, moduleId, "", "", "",
                                    isFromNotificationCenter, isFromNotification);
                            startActivity(intent);
                        }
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
     * Method To set up the color scheme of the Swipe Refresh Layout
     */
    public final void setupColorScheme() {
        // Five fixed colours that the refresh spinner cycles through.
        swipeRefresh.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED")
        );
    }

    /**
     * Method To set up Pull-To-Refresh function
     */
    public final void setupRefreshListener() {
        // Fires loadContent only while swipeRefresh is enabled, which initViews turns off.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContent();
            }
        });
    }

    /**
     * Placeholder first, then listeners, toolbar and refresh; the listeners need the views from
     * initViews.
     */
    public final void setupViews() {
        setupPlaceholder();
        setupClickListeners();
        setupHeaderToolbar();
        setupRefreshListener();
    }

    /**
     * Show hint to open link in full screen
     */
    public final void showFullScreenHint() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // Shown only with a network, since the action opens the link in a full-screen
                // page.
                HintPopup.Builder hintPopUp = new HintPopup.Builder(this);
                hintPopUp.setMessage("To Open in Full Screen");
                hintPopUp.setStyle(HintPopup.Style.ALERT);
                hintPopUp.setIconRes(R.color.black);
                // 15000 is within the range of a short, so the cast keeps the value.
                hintPopUp.setDuration((short) 15000);
                hintPopUp.setActionText("VIEW");
                // The VIEW action opens the same link full screen through openWebViewActivity.
                hintPopUp.setAction(new HintPopup.ActionCallback() {
                    @Override
                    public void onAction(Parcelable token) {
                        openWebViewActivity();
                    }
                });
                hintPopUp.build();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Refresh stats and reload resource in WebView
     */
    public final void loadContent() {
        // The stats fetch runs in the background, so the page reload below starts without waiting
        // for it.
        fetchStats();
        if (!TextUtils.isEmpty(url) && AppUtils2.isNetworkAvailable()) {
            webView.loadUrl(url);
        }
    }

    /**
     * Update stats in database
     *
     * @param viewCount count of views
     * @param seenCount count of seen
     */
    public final void saveCounts(String viewCount, String seenCount) {
        // Each count is saved only when non-null, independently. Example: viewCount "12" with a
        // null seenCount updates only the view count column and viewCountView.
        if (viewCount != null) {
            // SAVE VIEW COUNT TO DATABASE
            ContentValues contentValues = new ContentValues();

            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{itemId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{itemId});
            }

            // The parameters shadow the fields, so the viewCount and seenCount fields keep their
            // old values; a later like click counts from the older seenCount.
            viewCountView.setText(viewCount);
        }

        if (seenCount != null) {
            // SAVE SEEN COUNT TO DATABASE
            ContentValues contentValues = new ContentValues();

            if (category.equalsIgnoreCase("mobcast")) {
                contentValues.put("_mobcast_seen_no", seenCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, contentValues, "_mobcast_id=?", new String[]{itemId});
            } else if (category.equalsIgnoreCase("training")) {
                contentValues.put("_training_seen_no", seenCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, contentValues, "_training_id=?", new String[]{itemId});
            }
            // The view is updated for any category, even when no row was written.
            likeView.setText(seenCount);
        }
    }

    /**
     * Adds a raised view count to cv only on the first read; a null or non-numeric viewCount makes
     * parseInt throw, which is logged, leaving cv with just the read flag.
     */
    public final void incrementViewCount(ContentValues cv) {
        try {
            if (category.equalsIgnoreCase("mobcast")) {
                if (isRead) return;
                Integer vc = Integer.parseInt(viewCount);
                // Increase view count
                vc += 1;
                // Stored as an Integer. Example: "7" is stored as 8.
                cv.put("_mobcast_view_count", vc);
            } else if (category.equalsIgnoreCase("training")) {
                if (isRead) return;
                Integer vc = Integer.parseInt(viewCount);
                // Increase view count
                vc += 1;
                cv.put("_training_view_count", vc);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // --------------------------------------------------
    // CUSTOM WEB CHROME CLIENT
    // --------------------------------------------------
    public class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is hidden only at exactly 100 and reappears for any lower progress,
            // including when a new page starts.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    // --------------------------------------------------
    // CUSTOM WEB VIEW CLIENT
    // --------------------------------------------------
    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page opens is loaded into this same WebView rather than handed to
            // another app.
            view.loadUrl(url);

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

}
