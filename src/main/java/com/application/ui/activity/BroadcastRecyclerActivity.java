/*
 * Shows the broadcasts of one module, group or tag and keeps a comment bottom sheet for one
 * selected broadcast. onCreate reads the intent, loads up to 100 cached rows to derive top and
 * bottom timestamps and an ID list, builds the views and asks BroadcastStore for data with this
 * activity as the CompletionListener. onCompleteAction merges each result into broadcastList, the
 * shared newest-first list that the adapter, refreshCurrentItem and openDependentBroadcast index
 * into. For request type 3000 it may ask SocialDataSync for another page and starts the statistics
 * and comment syncs. The comment helper classes in this package reach back through the static
 * accessors to post comments and update commentCount.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.CompletionListener;
import com.application.beans.DependentBroadcastID;
import com.application.beans.MixPanel;
import com.application.beans.MobcastComment;
import com.application.beans.MobcastTag;
import com.application.beans.SimpleItem;
import com.application.beans.Universal;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.ApplicationLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

import unnamed.ActivityNavigator;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BroadcastAdapter;
import unnamed.BroadcastContract;
import unnamed.BroadcastDatabaseWriter;
import unnamed.BroadcastStore;
import unnamed.CommentAdapter;
import unnamed.Logger;
import unnamed.MobcastTagTable;
import unnamed.SimpleItemAdapter;
import unnamed.SocialDataSync;
import unnamed.UserReportManager;
import unnamed.JsonObject;
import unnamed.StickyHeaderDecoration;
import unnamed.AlertDialog2;
import unnamed.AppDialog;
import unnamed.JsonArray;

public class BroadcastRecyclerActivity extends BaseActivity implements CompletionListener {

    public static final String TAG = BroadcastRecyclerActivity.class.getSimpleName();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public BroadcastAdapter broadcastAdapter;
    public AppCompatImageView backButton;
    public AppCompatImageView searchButton;
    public AppCompatTextView titleView;
    public AppCompatTextView emptyTitleView;
    public AppCompatTextView emptySubtitleView;
    public AppCompatButton retryButton;
    public FrameLayout emptyLayout;
    public AppCompatTextView filterOffButton;
    public AppCompatTextView filterOnButton;
    public AppCompatImageView tagFilterButton;
    public LinearLayout filterContainer;
    public AppCompatEditText commentInput;
    public ImageView commentSendButton;
    public AppCompatTextView commentCountView;
    public RecyclerView commentList;
    public CommentAdapter commentAdapter;
    public View commentSheet;
    public LinearLayout bottomSheetLayout;
    public LinearLayout commentIconContainer;
    public BottomSheetBehavior sheetBehavior;
    /**
     * Both flags come from the launching intent and choose the path onBackPressed takes.
     */
    public boolean fromNotification = false;
    public boolean fromNotificationCenter = false;
    /**
     * When true and the network is up, onCreate deletes the cached rows for this group or module
     * before fetching.
     */
    public boolean isOnlineModule = false;
    public boolean isArchived = false;
    /**
     * All are filled from intent extras and keep these defaults when an extra is absent;
     * unreadCount must hold a decimal integer because onBackPressed and refreshCurrentItem parse
     * it.
     */
    public String title = "", moduleId = "", groupType = "", groupId = "", tagId = "", unreadCount = "0";
    /**
     * currentCount receives the adapter's unread count on each resume; the unread count is lowered
     * only when previousCount is positive and differs from it.
     */
    public int previousCount = 0, currentCount = 0;
    /**
     * The merged list shown by broadcastAdapter, deduplicated through contains and kept newest
     * first by updateBroadcastList.
     */
    public ArrayList<Universal> broadcastList = new ArrayList<>();
    /**
     * Rows read by loadCachedBroadcasts, used only to derive the three values below.
     */
    public ArrayList<Universal> cachedBroadcasts = new ArrayList<>();
    /**
     * Set from the first cached row, the last cached row and all cached IDs joined with commas,
     * and only when more than one row was cached; otherwise they stay empty. They are passed to
     * every executeBroadcastTask call.
     */
    public String mTopUnixTimestamp = "";
    public String mBottomUnixTimestamp = "";
    public String mBroadcastIDList = "";
    /**
     * Sent to TagFilterActivity and replaced by whatever lists it returns.
     */
    public ArrayList<MobcastTag> tagChildList = new ArrayList<>();
    public ArrayList<MobcastTag> tagParentList = new ArrayList<>();
    /** The leaf tag ids the filter screen returned, handed back to it when it is reopened. */
    public ArrayList<String> tagFilterIds = new ArrayList<>();
    /**
     * "true" or "1" in any case shows the filter bar; isTagListEnabled, by contrast, only counts
     * as on when it is "true", and then restricts merged items to tagId.
     */
    public String isFilterEnabled = "false";
    public String isTagListEnabled = "false";
    /**
     * Index in broadcastList of the last item matched by openDependentBroadcast; it keeps its
     * earlier value when nothing matches.
     */
    public int selectedIndex = -1;
    /**
     * Number of comments on the broadcast whose sheet is open: set from the database in
     * showComments and incremented by AddCommentRunnable after each post.
     */
    public int commentCount = 0;

    /**
     * These static methods give the helper classes and anonymous listeners access to fields and
     * methods; each one only returns a field or forwards a call.
     */
    public static View getCommentSheet(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.commentSheet;
    }

    public static String getModuleId(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.moduleId;
    }

    public static LinearLayout getFilterContainer(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.filterContainer;
    }

    public static void refreshFilterState(BroadcastRecyclerActivity broadcastRecyclerActivity, boolean showToast, boolean filtersCleared) {
        broadcastRecyclerActivity.updateFilterState(showToast, filtersCleared);
    }

    public static BroadcastAdapter getBroadcastAdapter(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.broadcastAdapter;
    }

    public static AppCompatEditText getCommentInput(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.commentInput;
    }

    public static CommentAdapter getCommentAdapter(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.commentAdapter;
    }

    public static RecyclerView getCommentList(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.commentList;
    }

    public static AppCompatTextView getCommentCountView(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.commentCountView;
    }

    public static String getGroupId(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.groupId;
    }

    public static String getTagId(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.tagId;
    }

    public static String getTitleText(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.title;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void requestBroadcasts(BroadcastRecyclerActivity broadcastRecyclerActivity, boolean notifyModuleAdapter, String fromTimestamp) {
        broadcastRecyclerActivity.fetchBroadcasts(notifyModuleAdapter, fromTimestamp);
    }

    public static SwipeRefreshLayout getSwipeRefresh(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.swipeRefresh;
    }

    public static ArrayList getTagParentList(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.tagParentList;
    }

    public static ArrayList getTagChildList(BroadcastRecyclerActivity broadcastRecyclerActivity) {
        return broadcastRecyclerActivity.tagChildList;
    }

    /**
     * Derives the filter state from two view tags rather than from fields: the filter bar's tag
     * "true" or "1" turns the filter on, and the tag button's tag holds the comma-joined tag IDs.
     * For example, an unset tag reads as "null" and a tag of "0" both give empty tag IDs, so the
     * adapter receives setFilter(filterOn, ""). Without an adapter, only the options menu is
     * refreshed.
     */
    public final void updateFilterState(boolean showToast, boolean filtersCleared) {
        String tagIds = "";
        try {
            if (this.broadcastAdapter != null) {
                // Concatenating with "" turns a null tag into the text "null", which the checks
                // below rely on.
                String filterTag = "" + this.filterContainer.getTag();
                String tagFilterTag = "" + this.tagFilterButton.getTag();
                boolean filterOn;
                if (filterTag.equalsIgnoreCase("true") || filterTag.equalsIgnoreCase("1")) {
                    filterOn = true;
                } else {
                    filterOn = false;
                }
                // onActivityResult writes "0" when the filter screen returns no tags, so "0" means
                // no tag filter.
                if (!tagFilterTag.equalsIgnoreCase("null") && !tagFilterTag.equalsIgnoreCase("0")) {
                    tagIds = tagFilterTag;
                }
                this.broadcastAdapter.setFilter(filterOn, tagIds);
                updateFilterColors(filterOn, tagIds, filtersCleared, showToast);
            }
            // Runs even when the adapter is null so the menu always reflects the current state.
            refreshOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * When tagIds is non-empty the tag button shows ic_tag_filter_off, otherwise ic_tag_filter_on.
     * For the two text buttons, filtersCleared takes precedence over filterOn. A cleared state or
     * filterOn false highlights the Off button, filterOn true highlights the On button, and only
     * the cleared state can show the toast.
     */
    public final void updateFilterColors(boolean filterOn, String tagIds, boolean filtersCleared, boolean showToast) {
        try {
            if (!TextUtils.isEmpty(tagIds)) {
                this.tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_off));
            } else {
                this.tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_on));
            }
            if (filtersCleared) {
                this.filterOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                this.filterOffButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                this.filterOnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                this.filterOnButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));
                if (showToast) {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this, "No Filters Applied", 0).show();
                }
            } else if (filterOn) {
                this.filterOnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                this.filterOnButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                this.filterOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                this.filterOffButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));
            } else {
                this.filterOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                this.filterOffButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                this.filterOnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                this.filterOnButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The tag ID string goes in as a single array element, even when it holds several
     * comma-separated IDs. An empty timestamp starts from the newest rows. The result comes back
     * through onCompleteAction because this activity is the listener.
     */
    public final void fetchBroadcasts(boolean updateEmptyState, String timestamp) {
        BroadcastStore.getInstance().queryMessages(this, this.isArchived, this.moduleId, "", this.groupId, new String[]{this.tagId}, "", timestamp, updateEmptyState, "Loading broadcasts...", this);
    }

    public final void updateFilterVisibility() {
        try {
            // The filter bar is only ever made visible here, never hidden.
            if (this.isFilterEnabled.equalsIgnoreCase("true") || this.isFilterEnabled.equalsIgnoreCase("1")) {
                this.filterContainer.setVisibility(View.VISIBLE);
            }
            Cursor query = getContentResolver().query(MobcastTagTable.CONTENT_URI, null, "_mobcast_tag_module_id=?", new String[]{this.moduleId}, null);
            if (query == null || query.getCount() <= 0) {
                this.tagFilterButton.setVisibility(View.GONE);
            } else {
                this.tagFilterButton.setVisibility(View.VISIBLE);
            }
            this.tagFilterButton.setVisibility(View.GONE);
            // The cursor is closed only when the query returned one; a null cursor already hides
            // the tag button above.
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds one entry per comment-enabled broadcast with its module ID, broadcast ID and the
     * CreatedAt of its last stored comment. Timestamp is left empty when there are no comments or
     * the value reads as "null". For example, three broadcasts with one comment-enabled gives a
     * one-element array. The bulk sync call is made only when at least one entry was built.
     */
    public final void syncCommentTimestamps(ArrayList<Universal> broadcasts, int requestType, int status) {
        try {
            unnamed.JsonArray jsonArray = new unnamed.JsonArray();
            for (int i = 0; i < broadcasts.size(); i++) {
                Universal mBroadcast = broadcasts.get(i);
                if (mBroadcast.getIsCommentEnabled()) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ModuleID", mBroadcast.getModuleID());
                    jsonObject.addProperty("BroadcastID", mBroadcast.getBroadcastID());
                    jsonObject.addProperty("Timestamp", "");
                    ArrayList<MobcastComment> broadcastComments = mBroadcast.getBroadcastComments();
                    if (broadcastComments.size() > 0) {
                        // The last element is taken as the newest comment; concatenation turns a
                        // null value into "null", which the next check rejects.
                        String createdAt = "" + broadcastComments.get(broadcastComments.size() - 1).getCreatedAt();
                        if (!TextUtils.isEmpty(createdAt) && !createdAt.equalsIgnoreCase("null")) {
                            jsonObject.addProperty("Timestamp", createdAt);
                        }
                    }
                    jsonArray.add(jsonObject);
                }
            }
            if (jsonArray.size() > 0) {
                SocialDataSync.syncBulkComments(jsonArray);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks SocialDataSync for a page around broadcastList's current edges. With useArray,
     * arrayList first replaces the list, keeping one copy of each equal item. For timestamps
     * ["500", "300"] the top is "500", the next top is "501" and the bottom is "300". The request
     * passes the bottom timestamp when fetchUsingApi is set and the next top otherwise, and only
     * then gets this activity as listener so the result returns to onCompleteAction. A non-numeric
     * top timestamp throws NumberFormatException out of this method.
     */
    public final void requestBroadcastPage(ArrayList<Universal> arrayList, boolean useArray, boolean updateEmptyState, boolean notifyBottomLoadComplete, boolean fetchUsingApi) {
        if (useArray) {
            this.broadcastList.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                if (!this.broadcastList.contains(arrayList.get(i))) {
                    this.broadcastList.add(arrayList.get(i));
                }
            }
        }
        String nextTopTimestamp = "";
        String bottomTimestamp;
        String topTimestamp;
        if (this.broadcastList.size() > 0) {
            topTimestamp = this.broadcastList.get(0).getUnixTimestamp();
            nextTopTimestamp = String.valueOf(Long.parseLong(topTimestamp) + 1L);
            bottomTimestamp = this.broadcastList.get(this.broadcastList.size() - 1).getUnixTimestamp();
        } else {
            bottomTimestamp = "";
            topTimestamp = "";
        }
        // updateEmptyState also chooses the progress text: "Refreshing..." when true, "Loading..."
        // when false.
        SocialDataSync.getInstance2().executeBroadcastTask(this, this.moduleId, "", this.groupType, this.groupId, this.tagId, updateEmptyState, topTimestamp, fetchUsingApi ? bottomTimestamp : nextTopTimestamp, notifyBottomLoadComplete, updateEmptyState ? "Refreshing..." : "Loading...", fetchUsingApi ? this : null, useArray, false, this.mTopUnixTimestamp, this.mBottomUnixTimestamp, this.mBroadcastIDList);
    }

    /**
     * Throttles the statistics fetch per combination of module, group, tag and ID list, using
     * isHitWindowExpired with 15. The refresh time is stored only after a fetch, so a different ID set
     * gets its own key and fetches at once.
     */
    public final void sendStatisticsBulkFetch(ArrayList<Universal> broadcasts, int requestType, int status) {
        // IDs are joined in list order, so the same broadcasts in another order make a different
        // throttle key.
        ArrayList idList = new ArrayList<>();
        for (int i = 0; i < broadcasts.size(); i++) {
            idList.add(broadcasts.get(i).getBroadcastID());
        }
        String ids;
        if (idList.size() > 0) {
            // For IDs "7" and "9" the key ends in "_7,9"; an empty page gives a key ending in "_".
            ids = StringUtils.join(idList, ",");
        } else {
            ids = "";
        }
        if (ApplicationLoader.getInstance().getPreferences().isHitWindowExpired("statistics_bulk_fetch" + this.moduleId + this.groupId + this.tagId + "_" + ids, 15)) {
            SocialDataSync.getInstance2().sendStatistics(this, broadcasts);
            ApplicationLoader.getInstance().getPreferences().setLastHitTime("statistics_bulk_fetch" + this.moduleId + this.groupId + this.tagId + "_" + ids);
        }
    }

    /**
     * Boolean extras default to false and string extras overwrite the field defaults only when
     * present. An exception stops reading, and the extras after it keep their defaults.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                this.fromNotification = intent.getBooleanExtra("isFromNotification", false);
                Logger.debug(TAG, "isFromNotification : " + this.fromNotification);
                this.fromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);
                Logger.debug(TAG, "isFromNotificationCenter : " + this.fromNotificationCenter);
                this.isOnlineModule = intent.getBooleanExtra("isOnline", false);
                Logger.debug(TAG, "isOnlineModule : " + this.isOnlineModule);
                this.isArchived = intent.getBooleanExtra("IsArchived", false);
                Logger.debug(TAG, "isArchived : " + this.isArchived);
                if (intent.hasExtra("UnreadCount")) {
                    this.unreadCount = intent.getStringExtra("UnreadCount");
                    Logger.debug(TAG, "mUnreadCount : " + this.unreadCount);
                }
                if (intent.hasExtra("title")) {
                    this.title = intent.getStringExtra("title");
                    Logger.debug(TAG, "mTitle : " + this.title);
                }
                if (intent.hasExtra("moduleId")) {
                    this.moduleId = intent.getStringExtra("moduleId");
                    Logger.debug(TAG, "mModuleId : " + this.moduleId);
                }
                if (intent.hasExtra("groupType")) {
                    this.groupType = intent.getStringExtra("groupType");
                    Logger.debug(TAG, "mGroupType : " + this.groupType);
                }
                if (intent.hasExtra("groupId")) {
                    this.groupId = intent.getStringExtra("groupId");
                    Logger.debug(TAG, "mGroupId : " + this.groupId);
                }
                if (intent.hasExtra("TagID")) {
                    this.tagId = intent.getStringExtra("TagID");
                    Logger.debug(TAG, "mTagId : " + this.tagId);
                }
                if (intent.hasExtra("IsFilterEnabled")) {
                    this.isFilterEnabled = intent.getStringExtra("IsFilterEnabled");
                }
                if (intent.hasExtra("IsTagListEnabled")) {
                    this.isTagListEnabled = intent.getStringExtra("IsTagListEnabled");
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * The second argument decides whether arrayList replaces broadcastList. The request always
     * reports back to onCompleteAction, uses the bottom timestamp and passes false for
     * updateEmptyState.
     */
    public void loadNewerPage(ArrayList<Universal> arrayList, boolean fetchUsingApi, boolean notifyBottomLoadComplete) {
        requestBroadcastPage(arrayList, fetchUsingApi, false, notifyBottomLoadComplete, true);
    }

    /**
     * A non-empty list continues the local query from its last (oldest) timestamp, with
     * notifyBottomLoadComplete passed as the store's boolean; an empty list falls back to a page
     * request.
     */
    public void loadPageAfterList(ArrayList<Universal> arrayList, boolean fetchUsingApi, boolean notifyBottomLoadComplete) {
        if (arrayList.size() > 0) {
            fetchBroadcasts(notifyBottomLoadComplete, arrayList.get(arrayList.size() - 1).getUnixTimestamp());
        } else {
            loadNewerPage(arrayList, fetchUsingApi, notifyBottomLoadComplete);
        }
    }

    /**
     * Looks up every view and wires the comment list and bottom sheet. It must run before
     * setupAdapter, updateFilterVisibility and setClickListeners, which use the views found here.
     */
    public final void initViews() {
        this.backButton = (AppCompatImageView) findViewById(R.id.broadcast_list_back_button);
        this.searchButton = (AppCompatImageView) findViewById(R.id.broadcast_list_search_button);
        this.titleView = (AppCompatTextView) findViewById(R.id.broadcast_list_title_view);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.broadcast_list_relative_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.broadcast_list_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.broadcast_list_app_bar_layout);
        this.emptyTitleView = (AppCompatTextView) findViewById(R.id.broadcast_list_empty_title_view);
        this.emptySubtitleView = (AppCompatTextView) findViewById(R.id.broadcast_list_empty_subtitle_view);
        this.retryButton = (AppCompatButton) findViewById(R.id.empty_retry_button);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.broadcast_list_linear_layout);
        this.emptyLayout = (FrameLayout) findViewById(R.id.broadcast_list_empty_layout);
        this.filterOffButton = (AppCompatTextView) findViewById(R.id.broadcast_list_filter_off_button);
        this.filterOnButton = (AppCompatTextView) findViewById(R.id.broadcast_list_filter_on_button);
        this.tagFilterButton = (AppCompatImageView) findViewById(R.id.broadcast_list_tag_filter_button);
        this.filterContainer = (LinearLayout) findViewById(R.id.broadcast_list_filter_container);
        this.recyclerView = (RecyclerView) findViewById(R.id.broadcast_list_recycler_view);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.broadcast_list_swipe_refresh);
        this.commentSheet = findViewById(R.id.broadcast_list_comment_sheet);
        this.bottomSheetLayout = (LinearLayout) findViewById(R.id.broadcast_list_bottom_sheet_layout);
        this.commentIconContainer = (LinearLayout) findViewById(R.id.broadcast_list_comment_icon_container);
        this.commentInput = (AppCompatEditText) findViewById(R.id.broadcast_list_comment_input);
        this.commentSendButton = (ImageView) findViewById(R.id.broadcast_list_comment_send_button);
        this.commentCountView = (AppCompatTextView) findViewById(R.id.broadcast_list_comment_count_view);
        this.commentList = (RecyclerView) findViewById(R.id.broadcast_list_comment_list);
        this.commentList.setLayoutManager(new LinearLayoutManager(this));
        this.commentAdapter = new CommentAdapter(this);
        this.commentList.setAdapter(this.commentAdapter);
        this.commentAdapter.notifyDataSetChanged();
        // BottomSheetBehavior.from throws IllegalArgumentException unless the layout's parameters
        // carry a BottomSheetBehavior.
        this.sheetBehavior = BottomSheetBehavior.from(this.bottomSheetLayout);
        this.sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            // state 3 is expanded, state 4 is collapsed
            @Override
            public void onStateChanged(View view, int state) {
                // Only the expanded and collapsed states change the comment sheet's visibility;
                // dragging, settling and hidden leave it as it is.
                if (state == 3) {
                    BroadcastRecyclerActivity.getCommentSheet(BroadcastRecyclerActivity.this).setVisibility(View.VISIBLE);
                    if (MixPanel.getInstance() != null) {
                        // The screen visit is recorded on each expansion, not once per activity.
                        MixPanel.getInstance().screenVisited("Comments View", null, null, null);
                    }
                } else if (state == 4) {
                    BroadcastRecyclerActivity.getCommentSheet(BroadcastRecyclerActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Merges a result into broadcastList and pushes the result to the adapter. When no adapter
     * exists, clear still empties the list but nothing is merged back in. An empty result with
     * request type 1000 sets the caught-up marker: status 1002 sets it to true and 1003 sets it to
     * false.
     */
    public final void updateBroadcastList(ArrayList<Universal> arrayList, boolean clear, int requestType, int status) {
        AppUtils2.dismissProgressDialog();
        if (clear) {
            this.broadcastList.clear();
        }
        if (this.broadcastAdapter != null) {
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // An item is added only when it is not already present, its archived flag
                    // matches this screen, and, when the tag list is on, its tag ID equals tagId
                    // ignoring case. For example, with isTagListEnabled "true" and tagId "5", an
                    // item tagged "6" is dropped.
                    if (!this.broadcastList.contains(arrayList.get(i)) && this.isArchived == arrayList.get(i).getIsArchived() && (!this.isTagListEnabled.equalsIgnoreCase("true") || this.tagId.equalsIgnoreCase(arrayList.get(i).getTagID()))) {
                        this.broadcastList.add(arrayList.get(i));
                    }
                }
            } else if (requestType == 1000 && status == 1002) {
                this.broadcastAdapter.setCaughtUp(true);
            } else if (requestType == 1000 && status == 1003) {
                this.broadcastAdapter.setCaughtUp(false);
            }
            // newest first
            Collections.sort(this.broadcastList, new Comparator<Universal>() {
                @Override
                public int compare(Universal broadcast, Universal broadcast2) {
                    // Reverses a string comparison of the timestamps, so "500" sorts before "300";
                    // this gives newest first while all timestamps have the same number of digits.
                    return broadcast.getUnixTimestamp().compareTo(broadcast2.getUnixTimestamp()) * -1;
                }
            });
            this.broadcastAdapter.updateList(this.broadcastList, true);
        }
    }

    /**
     * Runs only for screens without a group type, or with group type "0"; other screens keep the
     * previous cache and empty edge values. The tag IDs and the module ID are bound as selection
     * arguments.
     */
    public final void loadCachedBroadcasts() {
        String selection;
        String[] selectionArgs;
        try {
            if (TextUtils.isEmpty(this.groupType) || this.groupType.equalsIgnoreCase("0")) {
                this.cachedBroadcasts.clear();
                if (!this.tagId.equalsIgnoreCase("")) {
                    // tag ids are bound as arguments instead of being written into the selection
                    String[] tagIds = this.tagId.split(",");
                    StringBuilder placeholders = new StringBuilder();
                    selectionArgs = new String[tagIds.length + 1];
                    for (int i = 0; i < tagIds.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        selectionArgs[i] = tagIds[i].trim();
                    }
                    selectionArgs[tagIds.length] = this.moduleId;
                    selection = "_tagid IN (" + placeholders + ") AND _moduleid=?";
                } else {
                    selection = "_moduleid=?";
                    selectionArgs = new String[]{this.moduleId};
                }
                Logger.debug(TAG, selection);
                Logger.debug(TAG, Arrays.toString(selectionArgs));
                // Orders by priority, then newest first, and caps the cached page at 100 rows
                // through the sort-order string.
                Cursor query = getContentResolver().query(BroadcastContract.CONTENT_URI, null, selection, selectionArgs, "_priority DESC, _unixtimestamp DESC LIMIT 100");
                if (query != null && query.getCount() > 0) {
                    // When the query returns no rows, cachedBroadcasts stays the empty list
                    // cleared above.
                    this.cachedBroadcasts = Universal.retrieveFromDatabase(query);
                }
                if (query != null && !query.isClosed()) {
                    query.close();
                }
                // With exactly one cached row the edge timestamps and ID list stay empty.
                if (this.cachedBroadcasts.size() > 1) {
                    this.mTopUnixTimestamp = this.cachedBroadcasts.get(0).getUnixTimestamp();
                    this.mBottomUnixTimestamp = this.cachedBroadcasts.get(this.cachedBroadcasts.size() - 1).getUnixTimestamp();
                    ArrayList arrayList = new ArrayList();
                    arrayList.clear();
                    for (int i = 0; i < this.cachedBroadcasts.size(); i++) {
                        arrayList.add(this.cachedBroadcasts.get(i).getBroadcastID());
                    }
                    this.mBroadcastIDList = StringUtils.join(arrayList, ",");
                }
                Logger.debug(TAG, "mTopUnixTimestamp " + this.mTopUnixTimestamp);
                Logger.debug(TAG, "mBottomUnixTimestamp " + this.mBottomUnixTimestamp);
                Logger.debug(TAG, "mBroadcastIDList " + this.mBroadcastIDList);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Saves the broadcast's current congratulated flag under its broadcast and module IDs, then
     * records an "award" user report with the congratulate action and no message text.
     */
    public void congratulateUser(Universal universal) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_broadcastid", universal.getBroadcastID());
        contentValues.put("_moduleid", universal.getModuleID());
        contentValues.put("_iscongratulated", Boolean.valueOf(universal.getIsCongratulated()));
        BroadcastStore.getInstance().save(this, getContentResolver(), BroadcastContract.CONTENT_URI, contentValues, false, "", null);
        UserReportManager.updateUserReportFromDb(universal.getBroadcastID(), universal.getModuleID(), "award", Actions.getInstance().getCongratulate(), "");
    }

    /**
     * Offers the award messages from preferences as a single-choice list in a 320 by 450 dp
     * dialog; the dialog is shown only when at least one message exists. Continue marks the
     * broadcast as messaged and, if an item is selected, saves the flag and reports the chosen
     * text. With nothing selected it resets the flag and asks for a choice, and Cancel also resets
     * the flag.
     */
    public void showMessageDialog(final Universal universal, final BroadcastAdapter adapter) {
        final AppDialog dialog;
        ObservableRecyclerView observableRecyclerView;
        TextView continueView;
        TextView cancelView;
        final ArrayList arrayList;
        try {
            dialog = new AppDialog(this);
            dialog.setContentView(R.layout.dialog_broadcast_select_list);
            dialog.getWindow().setLayout(AppUtils2.dpToPx(320.0f, getResources()), AppUtils2.dpToPx(450.0f, getResources()));
            observableRecyclerView = (ObservableRecyclerView) dialog.findViewById(R.id.broadcast_list_observable_recycler_view);
            continueView = (TextView) dialog.findViewById(R.id.broadcast_list_continue_view);
            cancelView = (TextView) dialog.findViewById(R.id.broadcast_list_cancel_view);
            TextView headerView = (TextView) dialog.findViewById(R.id.broadcast_list_header_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            headerView.setText("Please select message");
            observableRecyclerView.setLayoutManager(gridLayoutManager);
            arrayList = new ArrayList();
        } catch (Exception e) {
            // the dialog could not be built
            return;
        }
        try {
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAwardMessage())) {
                // A comma-separated preference such as "Well done,Great job" becomes two items;
                // text without a comma becomes a single item.
                if (ApplicationLoader.getInstance().getPreferences().getAwardMessage().contains(",")) {
                    String[] split = ApplicationLoader.getInstance().getPreferences().getAwardMessage().split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            arrayList.add(new SimpleItem(split[i], false));
                        }
                    }
                } else {
                    arrayList.add(new SimpleItem(ApplicationLoader.getInstance().getPreferences().getAwardMessage(), false));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        try {
            if (arrayList.size() > 0) {
                SimpleItemAdapter itemAdapter = new SimpleItemAdapter(this, arrayList);
                observableRecyclerView.setAdapter(itemAdapter);
                itemAdapter.setOnItemClickListener(new MessageSelectListener(this, arrayList, observableRecyclerView, itemAdapter));
                continueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is set before the selection is checked and reset below when
                        // nothing is selected, so the adapter is refreshed in both cases.
                        universal.setIsMessaged(true);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        String message = "";
                        // Keeps the last selected item; MessageSelectListener leaves at most one
                        // selected.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (((SimpleItem) arrayList.get(i)).isSelected()) {
                                message = ((SimpleItem) arrayList.get(i)).getmString();
                            }
                        }
                        if (!TextUtils.isEmpty(message)) {
                            ActivityNavigator.showMessage(BroadcastRecyclerActivity.this, "Your message has been sent!");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_moduleid", universal.getModuleID());
                            contentValues.put("_broadcastid", universal.getBroadcastID());
                            contentValues.put("_ismessaged", Boolean.valueOf(universal.getIsMessaged()));
                            BroadcastStore.getInstance().save(BroadcastRecyclerActivity.this, BroadcastRecyclerActivity.this.getContentResolver(), BroadcastContract.CONTENT_URI, contentValues, false, "", null);
                            // The report uses this screen's moduleId, while the saved row uses the
                            // broadcast's own module ID.
                            UserReportManager.updateUserReportFromDb(universal.getBroadcastID(), BroadcastRecyclerActivity.getModuleId(BroadcastRecyclerActivity.this), "award", Actions.getInstance().getMessage(), message);
                            return;
                        }
                        universal.setIsMessaged(false);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(BroadcastRecyclerActivity.this, "Please select message", 0).show();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        universal.setIsMessaged(false);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                styleDialogButton(continueView);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the current commentCount, so showComments sets the count before calling this. For a
     * broadcast that is not archived, the send button gets a new CommentSubmitListener bound to
     * that broadcast's IDs, replacing the one for any broadcast opened earlier. For an archived
     * broadcast the comment icon container is hidden and the send button keeps its old listener.
     */
    public final void updateCommentSheet(Universal broadcast) {
        try {
            String moduleID = broadcast.getModuleID();
            String broadcastID = broadcast.getBroadcastID();
            boolean isArchived2 = broadcast.getIsArchived();
            this.commentCountView.setText(String.valueOf(this.commentCount));
            if (!isArchived2) {
                this.commentIconContainer.setVisibility(View.VISIBLE);
                this.commentSendButton.setOnClickListener(new CommentSubmitListener(this, moduleID, broadcastID));
                return;
            }
            this.commentIconContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of zero swaps the list for the empty layout, titled with the empty-title prefix plus
     * the module name; any other count shows the list again.
     */
    public void showEmptyState(int count) {
        try {
            if (count == 0) {
                this.recyclerView.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyTitleView.setText(getResources().getString(R.string.empty_title_prefix) + " " + AppUtils2.getModuleName(this.moduleId));
                this.emptySubtitleView.setText(getResources().getString(R.string.empty_list_subtitle));
                return;
            }
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The filter buttons store their state as the text "true" or "false" in the filter bar's tag,
     * which updateFilterState reads back.
     */
    public final void setClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastRecyclerActivity.this.onBackPressed();
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(BroadcastRecyclerActivity.this, SearchActivity.class);
                    intent.putExtra("category", "mobcast");
                    intent.putExtra("moduleFilter", true);
                    intent.putExtra("moduleId", BroadcastRecyclerActivity.getModuleId(BroadcastRecyclerActivity.this));
                    intent.putExtra("groupId", BroadcastRecyclerActivity.getGroupId(BroadcastRecyclerActivity.this));
                    intent.putExtra("TagID", BroadcastRecyclerActivity.getTagId(BroadcastRecyclerActivity.this));
                    intent.putExtra("title", BroadcastRecyclerActivity.getTitleText(BroadcastRecyclerActivity.this));
                    BroadcastRecyclerActivity.this.startActivity(intent);
                    ActivityNavigator.applyOpenTransition(BroadcastRecyclerActivity.this);
                } catch (Exception e) {
                    Logger.error(BroadcastRecyclerActivity.getLogTag(), e);
                }
            }
        });
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BroadcastRecyclerActivity.requestBroadcasts(BroadcastRecyclerActivity.this, true, "");
                // The spinner is stopped right after the query starts, not when results arrive.
                BroadcastRecyclerActivity.getSwipeRefresh(BroadcastRecyclerActivity.this).setRefreshing(false);
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastRecyclerActivity.requestBroadcasts(BroadcastRecyclerActivity.this, true, "");
            }
        });
        this.tagFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BroadcastRecyclerActivity.this, TagFilterActivity.class);
                intent.putExtra("moduleId", BroadcastRecyclerActivity.getModuleId(BroadcastRecyclerActivity.this));
                intent.putExtra("tag_parent_list", BroadcastRecyclerActivity.getTagParentList(BroadcastRecyclerActivity.this));
                intent.putExtra("tag_child_list", BroadcastRecyclerActivity.getTagChildList(BroadcastRecyclerActivity.this));
                // Sending the previous result back lets the filter screen reopen with the earlier
                // selection.
                intent.putStringArrayListExtra("tagFilter", BroadcastRecyclerActivity.this.tagFilterIds);
                // Request code 1018 is the only code onActivityResult handles.
                BroadcastRecyclerActivity.this.startActivityForResult(intent, 1018);
                ActivityNavigator.applyOpenTransition(BroadcastRecyclerActivity.this);
            }
        });
        this.filterOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastRecyclerActivity.getFilterContainer(BroadcastRecyclerActivity.this).setTag(String.valueOf(false));
                // Neither button shows a toast or counts as clearing the filters.
                BroadcastRecyclerActivity.refreshFilterState(BroadcastRecyclerActivity.this, false, false);
            }
        });
        this.filterOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastRecyclerActivity.getFilterContainer(BroadcastRecyclerActivity.this).setTag(String.valueOf(true));
                BroadcastRecyclerActivity.refreshFilterState(BroadcastRecyclerActivity.this, false, false);
            }
        });
    }

    /**
     * The adapter is also the divider's visibility provider, so it must exist before the
     * decoration is built, and recyclerView must already be found by initViews.
     */
    public final void setupAdapter() {
        this.recyclerView.setNestedScrollingEnabled(false);
        this.broadcastAdapter = new BroadcastAdapter(this);
        this.recyclerView.setAdapter(this.broadcastAdapter);
        StickyHeaderDecoration.Builder dividerBuilder = new StickyHeaderDecoration.Builder(this);
        dividerBuilder.setColor(AppUtils2.getDividerColor());
        dividerBuilder.setSizeResId(R.dimen.list_divider_height);
        dividerBuilder.setVisibilityProvider(this.broadcastAdapter);
        this.recyclerView.addItemDecoration(dividerBuilder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 1018 with RESULT_OK (-1) is handled.
        if (requestCode != 1018 || resultCode != -1) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Each list is replaced only when its key is present; otherwise the lists sent
                // earlier stay in place.
                if (extras.containsKey("tag_parent_list")) {
                    this.tagParentList = extras.getParcelableArrayList("tag_parent_list");
                }
                if (extras.containsKey("tag_child_list")) {
                    this.tagChildList = extras.getParcelableArrayList("tag_child_list");
                }
            }
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("tagFilter");
            this.tagFilterIds = stringArrayListExtra;
            // A missing or empty list stores "0" in the tag button and reports the filters as
            // cleared, with a toast.
            if (stringArrayListExtra == null || stringArrayListExtra.size() <= 0) {
                Logger.debug("mIds", "0");
                this.tagFilterButton.setTag("0");
                updateFilterState(true, true);
                return;
            }
            // For the IDs ["2", "5"] the tag becomes "2,5", which updateFilterState passes to the
            // adapter as the tag filter.
            String join = StringUtils.join(stringArrayListExtra, ",");
            Logger.debug("mIds", join);
            this.tagFilterButton.setTag(join);
            updateFilterState(true, false);
        } catch (Exception e) {
            try {
                Logger.error(TAG, e);
            } catch (Exception e2) {
                Logger.error(TAG, e2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An expanded comment sheet is closed first; state 3 is expanded and state 4 is collapsed.
        if (this.sheetBehavior.getState() == 3) {
            this.commentSheet.setVisibility(View.GONE);
            this.sheetBehavior.setState(4);
        } else if (this.fromNotificationCenter) {
            super.onBackPressed();
            finish();
        } else if (this.fromNotification) {
            super.onBackPressed();
            startActivity(new Intent(this, MotherActivity.class));
        } else {
            Intent intent = getIntent();
            // The unread count goes back to the caller as an int extra on this activity's own
            // launch intent, with RESULT_OK.
            intent.putExtra("UnreadCount", Integer.parseInt(this.unreadCount));
            setResult(-1, intent);
            finish();
            ActivityNavigator.applyExitTransition(this);
        }
    }

    @Override
    public void onCompleteAction(ArrayList<Universal> arrayList, int requestType, int status, boolean clear) {
        try {
            AppUtils2.dismissProgressDialog();
            if (requestType == 3000) {
                if (arrayList.size() == 0) {
                    requestBroadcastPage(arrayList, false, false, this.broadcastList.size() == 0, true);
                } else {
                    updateBroadcastList(arrayList, clear, requestType, status);
                    if (clear) {
                        // Passes a new empty list with useArray false, so broadcastList is kept
                        // and its current edges define the next page.
                        requestBroadcastPage(new ArrayList<>(), false, true, this.broadcastList.size() == 0, true);
                    }
                    sendStatisticsBulkFetch(arrayList, requestType, status);
                    syncCommentTimestamps(arrayList, requestType, status);
                }
            } else if (requestType == 1000) {
                updateBroadcastList(arrayList, clear, requestType, status);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_recycler);
        applyWindowSetup();
        try {
            readIntentExtras();
            // Runs after readIntentExtras because the cache query needs moduleId, tagId and
            // groupType.
            loadCachedBroadcasts();
            initViews();
            setupLayoutManager();
            setupAdapter();
            updateFilterVisibility();
            updateTitle();
            setClickListeners();
            setupRefreshLayout(this.swipeRefresh, false);
            // The cache was already read above, so the edge timestamps and ID list survive this
            // delete and still go out with later page requests.
            if (this.isOnlineModule && AppUtils2.isNetworkAvailable()) {
                if (!TextUtils.isEmpty(this.groupId)) {
                    getContentResolver().delete(BroadcastContract.CONTENT_URI, "_groupid=?", new String[]{this.groupId});
                } else if (!TextUtils.isEmpty(this.moduleId)) {
                    getContentResolver().delete(BroadcastContract.CONTENT_URI, "_moduleid=?", new String[]{this.moduleId});
                }
            }
            fetchBroadcasts(true, "");
            if (MixPanel.getInstance() != null) {
                // A launch from a notification records an extra "FCM Clicked" event before the
                // usual "Open" event.
                if (this.fromNotification) {
                    MixPanel.getInstance().actionPerformed(this.moduleId + " - " + AppUtils2.getModuleName(this.moduleId) + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, this.moduleId + " - " + AppUtils2.getModuleName(this.moduleId) + " - FCM Clicked", AppUtils2.getModuleName(this.moduleId), null);
                }
                MixPanel.getInstance().actionPerformed(this.moduleId + " - " + AppUtils2.getModuleName(this.moduleId) + " - Open", null, null, null, "", null, null, null, null, null, null, null, this.moduleId + " - " + AppUtils2.getModuleName(this.moduleId) + " - Open", AppUtils2.getModuleName(this.moduleId), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        // Any progress dialog still showing is dismissed before the activity is destroyed.
        AppUtils2.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the item last opened from this list, so a return from its detail screen shows
        // its saved state.
        refreshCurrentItem();
    }

    public final void setupLayoutManager() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the intent title, or the module name when the title is empty; group types "1" and "2"
     * replace it with the group name. The result is written back to title, which the search screen
     * receives.
     */
    public final void updateTitle() {
        try {
            String screenTitle = this.title;
            if (TextUtils.isEmpty(screenTitle)) {
                screenTitle = AppUtils2.getModuleName(this.moduleId);
            }
            if (!TextUtils.isEmpty(this.groupType) && (this.groupType.equalsIgnoreCase("1") || this.groupType.equalsIgnoreCase("2"))) {
                screenTitle = AppUtils2.getGroupName(this, this.groupId, this.tagId);
            }
            this.title = screenTitle;
            this.titleView.setText(this.title);
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().screenVisited(this.title + " List", null, null, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Records the last list index matching the IDs, ignoring case, then shows a non-cancelable
     * dependency dialog. OK does more than dismiss only when dependentTitle is non-empty. If the
     * dependent linked through linkedBroadcastID is unread, the dialog is shown again for that
     * dependent, which can chain further. If it is read, the original broadcast is loaded from the
     * database and opened through launchDetail at selectedIndex.
     */
    public void openDependentBroadcast(final String moduleID, final String broadcastID, final String dependentTitle, final String type, String isApproved, final String linkedBroadcastID, String category) {
        if (this.broadcastList != null && this.broadcastList.size() > 0) {
            for (int i = 0; i < this.broadcastList.size(); i++) {
                if (this.broadcastList.get(i).getModuleID().equalsIgnoreCase(moduleID) && this.broadcastList.get(i).getBroadcastID().equalsIgnoreCase(broadcastID)) {
                    this.selectedIndex = i;
                }
            }
        }
        try {
            AlertDialog2.AlertDialogBuilder alertDialogBuilder = new AlertDialog2.AlertDialogBuilder(this);
            alertDialogBuilder.setTitle(getString(R.string.dependency_title));
            alertDialogBuilder.setMessage(TextUtils.isEmpty(dependentTitle) ? getString(R.string.dependency_message) : getString(R.string.dependency_message_named) + "\n\n" + dependentTitle);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    try {
                        if (!TextUtils.isEmpty(dependentTitle)) {
                            DependentBroadcastID dependent = BroadcastDatabaseWriter.getDependentBroadcast(BroadcastRecyclerActivity.this, linkedBroadcastID);
                            if (!dependent.getRead()) {
                                BroadcastRecyclerActivity.this.openDependentBroadcast(dependent.getModuleID(), dependent.getBroadcastID(), dependent.getTitle(), dependent.getType(), dependent.getIsApproved(), dependent.getLinkedBroadcastID(), dependent.getCategory());
                            } else {
                                // The content intent is chosen by the original broadcast's type; a
                                // null intent opens nothing.
                                Intent contentIntent = AppUtils2.getContentIntent(BroadcastRecyclerActivity.this, type);
                                if (contentIntent != null) {
                                    Logger.debug(BroadcastRecyclerActivity.getLogTag(), "Opening Content : " + moduleID + "::" + broadcastID);
                                    Cursor query = BroadcastRecyclerActivity.this.getContentResolver().query(BroadcastContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{"" + moduleID, "" + broadcastID}, null);
                                    if (query != null && query.getCount() > 0) {
                                        ArrayList<Universal> arrayList = Universal.retrieveFromDatabase(query);
                                        if (arrayList.size() > 0 && BroadcastRecyclerActivity.getBroadcastAdapter(BroadcastRecyclerActivity.this) != null) {
                                            BroadcastRecyclerActivity.getBroadcastAdapter(BroadcastRecyclerActivity.this).launchDetail(BroadcastRecyclerActivity.this.selectedIndex, contentIntent, arrayList.get(0));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(BroadcastRecyclerActivity.getLogTag(), e);
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e2) {
            Logger.error(TAG, e2);
        }
    }

    /**
     * Reloads the broadcast's comments from the database before showing them, scrolls to the last
     * one and sets commentCount before updateCommentSheet reads it. Each call toggles the sheet: a
     * sheet that is not expanded is opened, and an expanded one is closed.
     */
    public void showComments(Universal mBroadcast) {
        try {
            mBroadcast.setBroadcastCommentsFromDatabase(getContentResolver());
            ArrayList<MobcastComment> commentArrayList = mBroadcast.getBroadcastComments();
            this.commentAdapter.updateComments(commentArrayList, true);
            try {
                // An empty list scrolls to -1; any exception from that is printed and the rest
                // still runs.
                this.commentList.scrollToPosition(commentArrayList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.commentCount = commentArrayList.size();
            updateCommentSheet(mBroadcast);
            if (this.sheetBehavior.getState() != 3) {
                this.commentSheet.setVisibility(View.VISIBLE);
                this.sheetBehavior.setState(3);
                return;
            }
            this.sheetBehavior.setState(4);
            this.commentSheet.setVisibility(View.GONE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Re-reads the item at the last-opened position saved in preferences and puts it back at the
     * same index, keeping the in-memory item when no row is found. The adapter is then refreshed
     * and its unread count taken. When previousCount is positive and differs from that count,
     * unreadCount drops by one but not below zero. For example, previousCount 4, currentCount 3
     * and unreadCount "2" give "1".
     */
    public final void refreshCurrentItem() {
        Universal mBroadcast;
        try {
            int position = ApplicationLoader.getInstance().getPreferences().getLastOpenedPosition();
            // A position of -1, or one past the end of the list, leaves everything unchanged.
            if (position > -1 && this.broadcastList.size() > position) {
                Universal mBroadcast2 = this.broadcastList.get(position);
                Cursor query = getContentResolver().query(BroadcastContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{mBroadcast2.getModuleID(), mBroadcast2.getBroadcastID()}, null);
                if (query == null || query.getCount() <= 0) {
                    mBroadcast = mBroadcast2;
                } else {
                    mBroadcast = (Universal) Universal.retrieveFromDatabase(query).get(0);
                }
                if (query != null) {
                    query.close();
                }
                this.broadcastList.remove(position);
                this.broadcastList.add(position, mBroadcast);
                if (this.broadcastAdapter != null) {
                    this.broadcastAdapter.updateList(this.broadcastList, true);
                    this.currentCount = this.broadcastAdapter.countUnread();
                    if (this.previousCount <= 0 || this.currentCount == this.previousCount) {
                        return;
                    }
                    int count = Integer.parseInt(this.unreadCount);
                    if (count > 0) {
                        this.unreadCount = String.valueOf(count - 1);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
