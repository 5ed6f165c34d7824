/*
 * Shows one broadcast item as a detail screen with an image pager, title, description, counts and
 * actions. onCreate runs a fixed chain of steps. findViews comes first, then readIntent takes the
 * parcelled Universal from the launching intent. bindUniversal copies that object into plain
 * fields and calls updateView, which fills the views and downloads any missing image files before
 * building the pager. Like, read and view state is saved through BroadcastStore to
 * ReadStatusContract. Pull-to-refresh fetches fresh counts with ViewCountTask and writes them to
 * the content provider that matches the category. The like, share, comment and read-more listeners
 * all act on the shared fields universal, likeCount, isLiked and fileInfos.
 */
package com.application.ui.activity;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.CirclePageIndicator;
import com.application.ui.view.FlowLayout;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.EventTracker;
import unnamed.MobcastContract;
import unnamed.ScreenTracker;
import unnamed.TrainingContract;
import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.PermissionHelper;
import unnamed.ImagePagerAdapter;
import unnamed.ShareDialog;
import unnamed.AlertType;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.CommonUtils;
import unnamed.DownloadTask;
import unnamed.ViewCountTask;
import unnamed.Logger;
import unnamed.TargetNotificationContract;
import unnamed.BaseDetailActivity;
import unnamed.AnalyticsTracker;

/**
 * Detail screen built on BaseDetailActivity. Header views such as likeIconView, commentView,
 * backButton, toolbar and the header share button come from the base class. This class wires them
 * to its own fields.
 */
public class ImageDetailActivity extends BaseDetailActivity {
    public static final String TAG = ImageDetailActivity.class.getSimpleName();
    /**
     * broadcastId and moduleId are first read from intent extras, then overwritten with the values
     * from the parcelled Universal when one is present.
     */
    public String broadcastId, moduleId, category;
    /**
     * Toggled only by the likeCountView click handler. updateView reads it to choose the filled or
     * outlined thumb icon.
     */
    public boolean isLiked = false;
    public AppCompatTextView titleView, authorView, viewCountView, likeCountView, descriptionView;
    public LinearLayout multiImageLayout;
    public Intent intent;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * likeCount and viewCount are numeric strings. The like toggle and markAsRead parse them with
     * Integer.parseInt, so a non-numeric value makes those steps throw, and their catch blocks log
     * it.
     */
    public String title, description, likeCount, viewCount, link, author, actionUrl, thumbnailUrlPath, thumbnailUrl;
    public boolean isRead;
    public AppCompatButton shareButton,
            readMoreButton;
    /**
     * Starts at -1 and becomes 0 when bindUniversal finds a non-null entry at index 0.
     */
    public int fileCounter = -1;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public PermissionHelper permissionHelper;
    public LinearLayout loadingLayout, shareLayout;
    public ImageView thumbnailView, thumbnailOverlay;
    public AppCompatTextView bodyTextView;
    public FrameLayout imageContainer, snackbarContainer;
    /**
     * Replaced by the Universal's own list in bindUniversal. updateView and downloadFile index
     * into it by position.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    public ImagePagerAdapter adapter;
    /**
     * Gets one entry per non-null FileInfo, in list order. Duplicates are kept.
     */
    public ArrayList<String> languages = new ArrayList<>();
    /**
     * When either flag is set, leaving the screen also opens the module list for this category.
     */
    public boolean isFromNotification = false, isFromNotificationCenter = false;
    /**
     * Stays empty until updateView parses actionUrl. The no-argument openWebView opens this value.
     */
    public String readMoreLink = "";
    /**
     * Starts as an empty Universal so getters called before readIntent have an object to work on.
     * readIntent replaces it with the parcelled one.
     */
    public Universal universal = new Universal();

    /**
     * Builds the explanation dialog shown by onPermissionNeedExplanation. The message reads "<app
     * name> requires <permission> permission", and the positive button asks the permission helper
     * to request that permission again.
     */
    public AlertDialog2 createPermissionDialog(String permission) {
        final AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.app_name) + " requires " + permission + " permission");
        final AlertDialog2 dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                permissionHelper.request(permission);
            }
        });
        dialog.setCancelButtonText(getResources().getString(R.string.action_cancel));
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. findViews must run before bindUniversal, because bindUniversal ends
        // in updateView, which writes to those views. readIntent must run before bindUniversal,
        // which reads universal.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        setupHeaderToolbar();
        // All setup steps share one try block, so an exception in any step skips every later step
        // and leaves the screen partly set up.
        try {
            findViews();
            initBaseViews();
            readIntent();
            bindUniversal();
            setupPermissions();
            setupText();
            setupViews();
            setupColors();
            setupFooterAd();
            showComments(universal, false);
            // An "FCM Clicked" event is sent only when the screen was opened from a notification.
            // The "Open" event is sent every time, labelled "<broadcastId> - <title> - Open".
            if (MixPanel.getInstance() != null) {
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - " + "FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - " + "FCM Clicked", CommonUtils.getModuleName(universal.getModuleID()), null);
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - " + "Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - " + "Open", CommonUtils.getModuleName(universal.getModuleID()), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    public ShareDialog createShareDialog() {
        // Example: title "A" and description "B" give "A\n\nB\n\n\n" followed by the share
        // message. The text is fixed when the dialog is built.
        final String shareText = title + "\n\n" + description + "\n\n" + "\n" + getResources().getString(R.string.shareMessage);
        final ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        populateShareTargets(builder, shareText);
        builder.setMenuRes(R.menu.menu_share_dialog);
        return builder.build();
    }

    /**
     * Reached through showDialog(0) from the header share icon. The platform calls onCreateDialog
     * only the first time a given id is shown and reuses the dialog after that. So the share
     * report and event are recorded once per activity instance, not on every share tap.
     */
    @Deprecated
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, title));
        return createShareDialog();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code to the permission helper so it can handle results that return
        // through this callback.
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to the helper, which reports back through the onPermission
        // callbacks below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Reads the launch extras into fields. It also runs again from onPermissionGranted, which
     * resets these fields from the same intent.
     */
    public final void readIntent() {
        intent = getIntent();
        if (intent != null) {
            try {
                broadcastId = intent.getStringExtra("id");
                // Concatenating with "" turns a missing extra into the string "null", not null.
                // Later category.equalsIgnoreCase calls therefore do not throw.
                category = "" + intent.getStringExtra("category");
                isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                try {
                    moduleId = intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                // Without the parcelled object, finish() is called but the method keeps going.
                // onCreate then goes on with the empty default Universal until the activity
                // closes.
                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    // The parcel's ids take priority over the separate "id" and "moduleId" extras.
                    broadcastId = universal.getBroadcastID();
                    moduleId = universal.getModuleID();
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
                setCurrentModuleId(moduleId);
                if (intent.hasExtra("comingfrom")) {
                    // Defaults to 0 when the extra has the wrong type. It is passed along only for
                    // MixPanel's screen-visit details.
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
     * Copies the Universal into plain fields that the rest of the class uses. It then calls
     * updateView to draw them. Nothing happens if universal is null.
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
            author = universal.getBy();
            universal.getSentDate();
            universal.getSentTime();
            isRead = universal.getIsRead();
            actionUrl = universal.getActionURL();
            fileInfos = universal.getmArrayListFileInfo();
            if (fileInfos != null) {
                // Every non-null entry adds its language. Only the entry at index 0 supplies the
                // thumbnail URL and local path used later by loadDetail.
                for (int i = 0; i < fileInfos.size(); i++) {
                    FileInfo fileInfo = fileInfos.get(i);
                    if (fileInfo != null) {
                        languages.add(fileInfo.getLanguage());
                        if (i == 0) {
                            fileInfo.getLanguage();
                            fileInfo.getSize();
                            thumbnailUrl = fileInfo.getThumbnailURL();
                            thumbnailUrlPath = fileInfo.getThumbnailURLPath();
                            fileCounter++;
                        }
                    }
                }
            }
            updateView();
        }
    }

    /**
     * Looks up the views this class keeps in fields. It then reloads preferences so
     * adjustImageHeight reads the current user type.
     */
    public final void findViews() {
        try {
            snackbarContainer = findViewById(R.id.container_snackbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            multiImageLayout = findViewById(R.id.multi_image_layout);
            FlowLayout multiImageFlowLayout = findViewById(R.id.multi_image_flow_layout);
            AppCompatTextView multiImageLabel = findViewById(R.id.multi_image_lable);

            shareButton = findViewById(R.id.shareButton);
            loadingLayout = findViewById(R.id.loadingLayout);
            titleView = findViewById(R.id.titleView);
            authorView = findViewById(R.id.authorView);
            descriptionView = findViewById(R.id.descriptionView);
            viewCountView = findViewById(R.id.viewCountView);
            likeCountView = findViewById(R.id.likeCountView);
            thumbnailView = findViewById(R.id.thumbnailView);
            thumbnailOverlay = findViewById(R.id.thumbnailOverlay);
            viewPager = findViewById(R.id.viewPager);
            pageIndicator = findViewById(R.id.pageIndicator);
            bodyTextView = findViewById(R.id.bodyTextView);
            shareLayout = findViewById(R.id.shareLayout);
            NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
            readMoreButton = findViewById(R.id.readMoreButton);
            imageContainer = findViewById(R.id.imageContainer);
            FrameLayout shareContainer = findViewById(R.id.shareContainer);
            ApplicationLoader.getInstance().getPreferences().reload();
            adjustImageHeight();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Leaves the image area's layout height unchanged for the "existing" user type, compared
     * case-insensitively. For any other type it sets the height from the screen width.
     */
    public final void adjustImageHeight() {
        try {
            if (ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")) {
                return;
            }
            // The cast expects imageContainer to sit in a LinearLayout. Any other parent throws
            // ClassCastException, which the catch logs, and the height stays as laid out.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            int height = CommonUtils.getScreenWidth();
            // The image area takes 80% of the reference size
            Double doubleHeight = height * (0.8);
            // intValue() drops the fraction. A width of 1080 gives 864.0, so 864. A width of 1079
            // gives 863.2, so 863.
            int heightInt = doubleHeight.intValue();
            params.height = heightInt;
            imageContainer.setLayoutParams(params);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Loads the read-more string as HTML so its markup is rendered. It then sets the header's like
     * and stats state for this category.
     */
    public final void setupText() {
        bodyTextView.setText(Html.fromHtml(getResources().getString(R.string.read_more_text)));
        updateHeaderState(category, isLiked, universal.getHideStatsView());
    }

    /**
     * Styles the share button first, then attaches click, header and swipe-refresh listeners.
     */
    public final void setupViews() {
        setupActionButtons();
        setupClickListeners();
        setupHeaderListeners();
        setupRefresh();
    }

    public final void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * A refresh only reloads the view and seen counts. Title, description and images are not
     * fetched again.
     */
    public final void refreshData() {
        fetchCounts();
    }

    public final void setupColors() {
        // The refresh spinner cycles through these five colors.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
    }

    /**
     * Attaches every click handler. Like and the header share do nothing for archived items.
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
                        // The header like icon reuses the likeCountView handler, so both controls
                        // go through one toggle path and one save.
                        likeCountView.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The header's share icon (detail_share) is the base class's shareButton; this
            // screen's own shareButton field is the content's button, which redraws below.
            super.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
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
                        // true here, where onCreate passes false. The base class decides what each
                        // value does.
                        showComments(universal, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item's own link, not readMoreLink. updateView hides this layout
                    // when link is empty.
                    openWebView(link);
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLink(), "");
                }
            });
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (universal != null && universal.getIsArchived()) {
                            return;
                        }
                        // Liking adds one to the count, so "12" becomes "13". It saves the like
                        // flag and new count, switches to the filled red icon, records the like
                        // report and event, and shows the emoji reaction.
                        if (isLiked == false) {
                            int count = Integer.parseInt(likeCount);
                            count++;
                            String countPlus = "" + String.valueOf(count);
                            if (!CommonUtils.isNullOrEmpty(countPlus)) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                            }
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(true));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(ImageDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
                            isLiked = true;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getTintedDrawable(ImageDetailActivity.this, R.drawable.ic_thumb_up_fill_24dp), null, null, null);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.color_accent_red));
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, title));
                            showEmojiReactionDialog(ImageDetailActivity.this, R.drawable.ic_thumb_up_fill_24dp);
                        } else if (isLiked == true) {
                            int count = Integer.parseInt(likeCount);
                            count--;
                            String countMinus = "" + String.valueOf(count);
                            if (!CommonUtils.isNullOrEmpty(countMinus)) {
                                likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : (Integer.parseInt(likeCount) - 1));
                            }
                            ContentValues values = new ContentValues();
                            values.put("_moduleid", universal.getModuleID());
                            values.put("_broadcastid", universal.getBroadcastID());
                            values.put("_islike", String.valueOf(false));
                            values.put("_likecount", likeCount);
                            BroadcastStore.getInstance().save(ImageDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
                            isLiked = false;
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_24dp, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.colorAccent));
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
                        }
                        // The header icon follows the new isLiked value: dark bookmark when liked,
                        // light when not.
                        likeIconView.setImageDrawable((isLiked == true) ?
                                ThemeManager.getTintedDrawable(ImageDetailActivity.this, R.drawable.ic_bookmark_ovel_dark_24dp)
                                : ThemeManager.getTintedDrawable(ImageDetailActivity.this, R.drawable.ic_bookmark_ovel_light_24dp));

                        refreshHeader();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This content button only redraws. Because updateView also marks the item
                    // read and sends the read event and reports, each press repeats those steps.
                    updateView();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish() runs first. The module list is started afterwards only when the
                    // screen came from a notification, so the user returns to the list and not to
                    // a blank back stack.
                    finish();
                    AppUtils.applyBackTransition(ImageDetailActivity.this);
                    try {
                        if (isFromNotification || isFromNotificationCenter) {
                            startActivity(CommonUtils.getModuleListIntent(ImageDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification));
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
                        // When offline, shows a toast instead of opening the link. The action
                        // report is recorded either way.
                        if (!CommonUtils.isNetworkAvailable()) {
                            AppUtils.showToast(ImageDetailActivity.this, getString(R.string.net_offline));
                        } else {
                            openWebView();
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
     * Below API 23 no helper is created and permissionHelper stays null. Otherwise storage write
     * permission is requested at startup, and the outcome arrives through the onPermission
     * callbacks.
     */
    public final void setupPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                permissionHelper = PermissionHelper.getInstance(this);
                permissionHelper.setForceAccepting(false);
                permissionHelper.request("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Caches the first file's thumbnail on the shared executor, off the UI thread, at the local
     * path derived from its URL. It is called after the last image download succeeds.
     */
    public final void loadDetail() {
        CommonUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                CommonUtils.cacheFile(0, true, false, thumbnailUrl, CommonUtils.getLocalPathFromUrl(ImageDetailActivity.this.thumbnailUrl));
            }
        });
    }

    /**
     * Draws the current fields into the views, makes sure the image files are present, sets up the
     * read-more button, and marks the item read. One catch covers the whole body, so any exception
     * skips every step after it.
     */
    public final void updateView() {
        try {
            updateHeaderState(category, isLiked, universal.getHideStatsView());
            titleView.setText(title);
            descriptionView.setText(description);
            // Empty counts or author leave whatever text the view already shows.
            if (!TextUtils.isEmpty(likeCount)) {
                likeCountView.setText(CommonUtils.formatCount(likeCount));
            }
            if (!TextUtils.isEmpty(viewCount)) {
                viewCountView.setText(CommonUtils.formatCount(viewCount));
            }
            if (!TextUtils.isEmpty(author)) {
                authorView.setText(author);
            }
            // Hides the link row when there is no link. Nothing here makes it visible again.
            if (TextUtils.isEmpty(link)) {
                shareLayout.setVisibility(View.GONE);
            }
            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getTintedDrawable(ImageDetailActivity.this, R.drawable.ic_thumb_up_fill_24dp), null, null, null);
                likeCountView.setTextColor(getResources().getColor(R.color.color_accent_red));
                isLiked = true;
            }
            // Targeted notifications and items flagged to hide stats show no like or view counts.
            if (category.equalsIgnoreCase("TargetedNotification") || universal.getHideStatsView()) {
                likeCountView.setVisibility(View.GONE);
                viewCountView.setVisibility(View.GONE);
            }
            if ((languages != null && languages.size() > 1) || (languages != null && languages.size() > 1)) {
                multiImageLayout.setVisibility(View.GONE);
            } else {
                multiImageLayout.setVisibility(View.GONE);
            }
            boolean loadZero = true;
            // For each file: if it is present locally with a non-empty path, the loading layout is
            // hidden. If it is present but its path is empty, loadZero becomes false. If it is
            // missing, a download starts. Example: three files with only index 2 missing. The loop
            // hides the loading layout, starts a download that shows it again, and the pager is
            // built now. It is rebuilt when index 2 finishes. Only the last index's download
            // rebuilds the pager.
            for (int i = 0; i < fileInfos.size(); i++) {
                if (isFileAvailable(fileInfos.get(i).getRemoteURLPath())) {
                    if (!TextUtils.isEmpty(fileInfos.get(i).getRemoteURLPath())) {
                        loadZero = loadZero & true;
                        if (loadZero)
                            loadingLayout.setVisibility(View.GONE);
                    } else {
                        loadZero = loadZero & false;
                    }
                } else {
                    downloadFile(i);
                }
            }
            if (loadZero)
                setupPager(fileInfos);
            isFileAvailable(thumbnailUrlPath);
            if (!TextUtils.isEmpty(actionUrl)) {
                readMoreButton.setVisibility(View.VISIBLE);
                // The action URL may carry the button label after "@@"
                if (actionUrl.contains("@@")) {
                    // Example: "page@@Open" gives readMoreLink "page" and the label "Open". If
                    // nothing follows "@@", split returns one element and reading index 1 throws.
                    // The outer catch logs it, so markAsRead and the later steps are skipped.
                    String[] splitUrl = actionUrl.split("@@");
                    readMoreLink = splitUrl[0];
                    readMoreButton.setText("" + splitUrl[1]);
                } else {
                    readMoreLink = actionUrl;
                    readMoreButton.setText("Read More");
                }
            } else {
                readMoreButton.setVisibility(View.GONE);
            }
            // Saves the read state before refreshing the header, so the header sees the updated
            // record.
            markAsRead();
            refreshHeader();
            // Archived items get no read or view report. The read event below is tracked for every
            // item.
            if (universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
                }
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getView(), "1");
                }
            }
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, title));
            toolbarTitleView.setText(CommonUtils.getModuleName(moduleId));

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the link parsed from actionUrl in updateView. It stays empty until then.
     */
    public final void openWebView() {
        openWebView(readMoreLink);
    }

    /**
     * Starts WebViewActivity with the category, the broadcast id, the link and a fixed "open"
     * title, using a forward transition.
     */
    public final void openWebView(String url) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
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
     * Offline, only the refresh spinner is stopped. The listener is attached after execute(), so
     * the task has to deliver its result asynchronously for the callback to be reached.
     */
    public final void fetchCounts() {
        if (CommonUtils.isNetworkAvailable()) {
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            // The task is keyed by broadcast id and category. It reports through the listener set
            // below.
            ViewCountTask viewCountTask = new ViewCountTask(ImageDetailActivity.this, broadcastId, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String seenCount) {
                    // Counts are saved and shown first, then the spinner stops, so the spinner
                    // keeps turning until the numbers are in place.
                    saveCounts(viewCount, seenCount);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A null count leaves both its table column and its view unchanged. Example: category
     * "Training" and view count "40" set _training_view_count to "40" on the row where
     * _training_id equals broadcastId. Categories other than mobcast, training and
     * TargetedNotification change only the views.
     */
    public final void saveCounts(String viewCount, String seenCount) {
        if (viewCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_view_count", viewCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_view_count", viewCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_view_count", viewCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?", new String[]{broadcastId});
            }
            viewCountView.setText(viewCount);
        }
        if (seenCount != null) {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("mobcast")) {
                values.put("_mobcast_seen_no", seenCount);
                getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("training")) {
                values.put("_training_seen_no", seenCount);
                getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{broadcastId});
            } else if (category.equalsIgnoreCase("TargetedNotification")) {
                values.put("_target_seen_no", seenCount);
                getContentResolver().update(TargetNotificationContract.CONTENT_URI, values, "_target_id=?", new String[]{broadcastId});
            }
            // The seen count is shown in likeCountView.
            likeCountView.setText(seenCount);
        }
    }

    /**
     * Builds a new adapter over the given list on each call and re-attaches the page indicator.
     * This call happens both from updateView and after the last download.
     */
    public final void setupPager(ArrayList<FileInfo> fileInfos) {
        try {
            adapter = new ImagePagerAdapter(getSupportFragmentManager(), moduleId, fileInfos, false);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Always saves _isread as true for this broadcast. The view count goes up only when the item
     * was not read before: viewCount "7" with isRead false saves 8. A non-numeric viewCount throws
     * inside the inner try, so the row is saved without _viewcount. The viewCount field itself is
     * not changed.
     */
    public final void markAsRead() {
        try {
            ContentValues values = new ContentValues();
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", broadcastId);
            values.put("_moduleid", moduleId);
            try {
                if (!isRead && !CommonUtils.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                    values.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            BroadcastStore.getInstance().save(ImageDetailActivity.this, getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Styles the content share button. A failure is only logged at info level.
     */
    public final void setupActionButtons() {
        try {
            applyButtonTheme(shareButton);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Downloads the file at this position and shows the loading layout while it runs. Offline, it
     * shows a snackbar instead. A non-numeric size makes Long.parseLong throw before any download
     * starts, and the catch logs it.
     */
    public final void downloadFile(final int position) {
        try {
            if (CommonUtils.isNetworkAvailable()) {
                final DownloadTask downloadTask = new DownloadTask(this, false, false, fileInfos.get(position).getRemoteURL(), fileInfos.get(position).getRemoteURLPath(), 0, Long.parseLong(fileInfos.get(position).getSize()), TAG);
                downloadTask.execute();
                loadingLayout.setVisibility(View.VISIBLE);
                // The listener is attached after execute(), so the callback is reached only if the
                // task reports asynchronously.
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean isSuccess) {
                        // A failed download, or one whose entry has an empty local path, keeps the
                        // loading layout visible and shows a file-not-found toast. A success hides
                        // it and builds the pager only when this is the last position.
                        if (isSuccess && !TextUtils.isEmpty(fileInfos.get(position).getRemoteURLPath())) {
                            if (fileInfos.size() - 1 == position) {
                                setupPager(fileInfos);
                                loadingLayout.setVisibility(View.GONE);
                                loadDetail();
                            }
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                            AppUtils.showToast(ImageDetailActivity.this, ImageDetailActivity.this.getResources().getString(R.string.file_not_found));
                        }
                    }
                });
            } else {
                CommonUtils.showSnackbar(ImageDetailActivity.this, snackbarContainer, getResources().getString(R.string.net_offline_str), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Nothing needs to happen when the storage permission was already granted.
     */
    @Override
    public void onPermissionPreGranted(String from) {

    }

    @Override
    public void onNoPermissionNeeded() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sends a screen view named "Image Detail" each time the screen comes to the
            // foreground.
            ScreenTracker.trackScreen("Image Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionReallyDeclined(String error) {
        AppUtils.showToast(ImageDetailActivity.this, getString(R.string.permission_denied));
    }

    /**
     * Despite its name, this only has the theme manager style the toolbar and the author view.
     */
    public final void setupFooterAd() {
        try {
            ThemeManager themeManager = ThemeManager.getInstance(this);
            themeManager.applyToolbarAndButtonDrawable(this, this, toolbar, authorView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Re-runs readIntent, which reloads the ids, flags and Universal from the intent and resends
     * the screen-visit details. Views are not rebound.
     */
    @Override
    public void onPermissionGranted(String[] permissions) {
        try {
            readIntent();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPermissionNeedExplanation(String permission) {
        // Shows the dialog whose positive button requests the permission again.
        createPermissionDialog(permission).show();
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        AppUtils.showToast(ImageDetailActivity.this, getString(R.string.permission_denied));

    }

    /**
     * super.onBackPressed() closes this screen first. Then, for launches from a notification, the
     * same module list as the toolbar back button is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (isFromNotification || isFromNotificationCenter)
                startActivity(CommonUtils.getModuleListIntent(ImageDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(), isFromNotificationCenter, isFromNotification));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
