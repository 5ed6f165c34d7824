package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.animation.TimeInterpolator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;

import com.application.beans.Event;
import com.application.beans.MobcastTag;
import com.application.beans.TagModel;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterWrapper;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.MenuItemHelper;
import unnamed.JsonParser;
import unnamed.ConferenceTable;
import unnamed.ContentSyncHelper;
import unnamed.EventAdapter;
import unnamed.FadeItemAnimator;
import unnamed.HeaderAdapterWrapper;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ModuleTracker;
import unnamed.ScreenTracker;
import unnamed.StickyHeaderDecoration;
import unnamed.MobcastTagTable;
import unnamed.ThemeManager;
import unnamed.JsonArray;
import unnamed.VerticalDividerDecoration;

public class ConferenceRecyclerActivity extends BaseActivity {

    private static final String TAG = ConferenceRecyclerActivity.class.getSimpleName();
    private static String defaultModuleId = "0";
    Context context;
    Intent intent;
    AppCompatTextView emptyTitle, emptyMessage, titleView;
    AppCompatButton loadMoreButton;
    TabLayout tabLayout;
    Toolbar toolbar;
    ImageView backButton, tagFilterButton;
    private long currentClickTime, previousClickTime;
    private LinearLayout filterLayout;
    private AppCompatTextView allButton, unreadButton;
    private FrameLayout emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private ObservableRecyclerView recyclerView;
    private ProgressWheel progressWheel;
    private WrapLinearLayoutManager layoutManager;
    private ImageView menuIcon;
    private String moduleId;
    private ArrayList<Event> allEvents = new ArrayList<Event>();
    private ArrayList<Event> tabEvents = new ArrayList<Event>();
    private EventAdapter adapter;
    private ArrayList<Event> filteredEvents = new ArrayList<Event>();
    private boolean useSecondDecoration = false;
    private int firstVisibleItem, visibleItemCount, totalItemCount, scrollDelta = 0;
    private boolean footerVisible = true;
    private boolean unreadFilterApplied = false, filterApplied = false, filterHintShown = false, loadingMore = false;
    private boolean fromNotification = false;
    private String filterEnabled = "false";
    private String tagChildrenJson = new JSONObject().toString();
    private ArrayList<TagModel> tagModels = new ArrayList<TagModel>();
    private boolean tabSelectedByUser = false;
    private boolean isToAddOldData = false;

    private void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {

                fromNotification = intent.getBooleanExtra("isFromNotification", false);

                moduleId = intent.getStringExtra("moduleId");

                if (moduleId == null && fromNotification) {
                    moduleId = defaultModuleId;
                }

                if (intent.hasExtra("TagID")) intent.getStringExtra("TagID");
                if (intent.hasExtra("TagName")) intent.getStringExtra("TagName");

                if (intent.hasExtra("TagChildren"))
                    tagChildrenJson = intent.getStringExtra("TagChildren");

                if (intent.hasExtra("IsFilterEnabled"))
                    filterEnabled = intent.getStringExtra("IsFilterEnabled");
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    void filterConferenceByUnread(boolean isToClear) {
        try {
            if (!isToClear) {
                filteredEvents = filterUnreadEvents();

                if (filteredEvents != null && filteredEvents.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter.replaceEvents(filteredEvents,
                            "filterConferenceByUnread ::: isToClear " + isToClear);
                    refreshAdapterItem(-1, true);
                    filterApplied = true;
                    unreadFilterApplied = true;
                    swipeRefresh.setEnabled(false);

                    showFilterHint(true, false);

                    unreadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                    unreadButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                    allButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                    allButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));

                    tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_on));

                }
                else {
                    filterApplied = false;
                    unreadFilterApplied = false;
                    swipeRefresh.setEnabled(true);

                    adapter.replaceEvents(tabEvents,
                            "filterConferenceByUnread ::: isToClear " + isToClear);
                    refreshAdapterItem(-1, true);

                    showFilterHint(false, true);

                    allButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                    allButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                    unreadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                    unreadButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));

                    tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_on));

                }


            } else {
                filterApplied = false;
                unreadFilterApplied = false;
                swipeRefresh.setEnabled(true);

                adapter.replaceEvents(tabEvents,
                        "filterConferenceByUnread ::: isToClear " + isToClear);

                showFilterHint(false, false);
                refreshAdapterItem(-1, true);

                allButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                allButton.setTextColor(getResources().getColor(R.color.filter_text_selected));
                unreadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                unreadButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));

                tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_on));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void filterByTab(TabLayout.Tab tab, String isFromOnCreate) {
        String tabTag = tab.getTag() + "";

        if (adapter != null) {
            filterEventsByTag(tabTag, allEvents, isFromOnCreate);
        }
    }


    public void filterEventsByTag(String tabTag, ArrayList<Event> eventList, String filterCalledFrom) {
        try {
            Logger.debug(TAG, "===================== " + filterCalledFrom);
            tabEvents.clear();

            for (int i = 0; i < eventList.size(); i++) {
                Event event = eventList.get(i);
                Logger.debug(TAG, event.getTagID() + " : event Tag :" + event.getTitle() + ": Tab Tag : " + tabTag);

                if (event.getTagID().equalsIgnoreCase(tabTag)) {
                    tabEvents.add(event);
                }

            }

            Logger.debug(TAG, "Came From ::: " + filterCalledFrom);

            if (filterCalledFrom.equalsIgnoreCase("1")) {
                adapter.replaceEvents(tabEvents, "Pressed Tab with Tag Id :: " + tabTag);

                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter != null)
                            refreshAdapterItem(-1, true);
                    }

                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<Event> filterByTags(ArrayList<MobcastTag> mListTags) {
        try {
            if (filteredEvents != null) filteredEvents.clear();
            else filteredEvents = new ArrayList<Event>();

            if (tabEvents != null && tabEvents.size() > 0) {
                for (int index = 0; index < tabEvents.size(); index++) {
                    Event event = tabEvents.get(index);
                    for (int index1 = 0; index1 < mListTags.size(); index1++) {
                        if (event.getTagID().equalsIgnoreCase(mListTags.get(index1).getmTagID())) {
                            filteredEvents.add(event);
                        }
                    }
                }
            }
            if (filteredEvents != null && filteredEvents.size() > 0) {
                filterApplied = true;
                return filteredEvents;
            } else {
                filterApplied = false;
                return null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    private ArrayList<Event> filterUnreadEvents() {

        try {
            if (filteredEvents != null) filteredEvents.clear();
            else filteredEvents = new ArrayList<Event>();

            if (tabEvents != null && tabEvents.size() > 0) {
                for (int index = 0; index < tabEvents.size(); index++) {
                    Event event = tabEvents.get(index);
                    if (!event.getIsRead()) {
                        filteredEvents.add(event);
                    }
                }
            }
            if (filteredEvents != null && filteredEvents.size() > 0) {
                return filteredEvents;
            } else return null;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        titleView = (AppCompatTextView) findViewById(R.id.labelToolbarTitle);
        titleView.setText(AppUtils2.getModuleName("Conference"));

        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppUtils.applyBackTransition(ConferenceRecyclerActivity.this);
                if (fromNotification) {
                    Intent intent = new Intent(ConferenceRecyclerActivity.this, MotherActivity.class);
                    startActivity(intent);
                }
            }
        });
        setSupportActionBar(toolbar);
    }

    private void initViews() {

        context = this;

        tabLayout =  findViewById(R.id.tabLayout);
        FrameLayout emptyStateLayout =  findViewById(R.id.emptyStateLayout);
        recyclerView =  findViewById(R.id.topicsView);
        swipeRefresh =  findViewById(R.id.swipeRefresh);
        emptyView =  findViewById(R.id.emptyView);
        emptyTitle =  findViewById(R.id.labelEmptyTitle);
        emptyMessage =  findViewById(R.id.labelEmptyMessage);
        loadMoreButton =  findViewById(R.id.loadMoreButton);
        filterLayout =  findViewById(R.id.filterLayout);
        allButton =  findViewById(R.id.allButton);
        unreadButton =  findViewById(R.id.unreadButton);
        tagFilterButton =  findViewById(R.id.buttonFilterTopic);

        layoutManager = new WrapLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // RESET SAVED ITEM POSITION
        ApplicationLoader.getInstance().getPreferences().setItemPosition("-1");

        setupListeners();

        setupRecyclerView();

        loadCachedEvents();

        setupSwipeColors();

    }


    public void saveConferences(String responseBody, boolean isToClear) {
        try {
            if (!AppUtils2.isSuccessResponse(responseBody)) {
                return;
            }
            JSONObject jsonResponse = new JSONObject(responseBody);
            JSONArray jsonArray = jsonResponse.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonData = jsonArray.getJSONObject(i);

                String conferenceId = jsonData.getString("BroadcastID");
                String sentDate = jsonData.getString("SentDate");
                String sentTime = jsonData.getString("SentTime");

                ContentValues values = new ContentValues();

                values.put("_conference_id", conferenceId);
                values.put("_conference_title", jsonData.getString("Title"));
                values.put("_conference_by", jsonData.getString("By"));
                values.put("_conference_desc", jsonData.getString("Description"));
                values.put("_conference_going_no", jsonData.getString("TotalGoing"));
                values.put("_conference_like_no", jsonData.getString("LikeCount"));
                values.put("_conference_read_no", jsonData.getString("ViewCount"));
                values.put("_conference_invited_no", jsonData.getString("TotalInvited"));
                values.put("_conference_received_date", sentDate);
                values.put("_conference_received_time", sentTime);
                values.put("_conference_received_date_formatted",
                        AppUtils2.getTimestamp(sentDate, sentTime));
                values.put("_conference_is_read", jsonData.getString("IsRead"));
                values.put("_conference_is_like", jsonData.getString("IsLiked"));
                values.put("_conference_sharing", jsonData.getString("IsSharing"));
                values.put("_conference_module_id", moduleId);


                try {
                    values.put("_conference_tag_id", jsonData.getString("TagID"));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                try {
                    String isGoing = "" + jsonData.getString("IsGoing");
                    if (!TextUtils.isEmpty(isGoing) && !isGoing.equalsIgnoreCase("null")) {

                        if (jsonData.getString("IsGoing").equalsIgnoreCase("true")) {
                            isGoing = "1";

                        } else if (jsonData.getString("IsGoing").equalsIgnoreCase("false")) {
                            isGoing = "0";

                        } else {
                            isGoing = "0";
                        }
                    } else {
                        isGoing = "0";
                    }
                    values.put("_conference_is_join", isGoing);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    values.put("_conference_is_join", "0");
                }
                values.put("_conference_start_date", jsonData.getString("StartDate"));
                values.put("_conference_end_date", jsonData.getString("EndDate"));
                values.put("_conference_start_time", jsonData.getString("StartTime"));
                values.put("_conference_end_time", jsonData.getString("EndTime"));
                values.put("_conference_venue", jsonData.getString("Venue"));
                values.put("_conference_unix_timestamp", jsonData.getString("UnixTimestamp"));

                try {
                    values.put("_conference_tag_id", jsonData.getString("TagID"));
                } catch (JSONException e) {
                    Logger.error(TAG, e);
                }

                try {
                    values.put("_conference_is_cancelled",
                            jsonData.getBoolean("IsCancelled") ? 1 : 0);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                applyConfigurations(values, jsonData);

                try {
                    // SAVE THE FILE'S LINK, LOCAL PATH AND SIZE
                    if (jsonData.has("FileInfo") && !("" + jsonData.get("FileInfo")).equalsIgnoreCase("null")) {
                        JSONArray jsonArrayFile = jsonData.getJSONArray("FileInfo");

                        JSONObject jsonFileInfo = jsonArrayFile.getJSONObject(0);
                        String remoteUrl = jsonFileInfo.getString("RemoteURL");
                        String fileName = AppUtils2.getFileName(remoteUrl);
                        String filePath = AppUtils2.getLocalFilePath(0, false, fileName);

                        values.put("_conference_file_link", remoteUrl);
                        values.put("_conference_file_path", filePath);
                        values.put("_conference_file_size", jsonFileInfo.getString("Size"));
                    }


                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                getContentResolver().insert(ConferenceTable.CONTENT_URI, values);
            }

            saveDeclineReasons(jsonResponse);
            ContentSyncHelper.saveMetaTags(jsonResponse, moduleId);

            deleteExpiredEvents();

            // CLEAN UP CALENDAR EVENTS FOR CANCELLED CONFERENCES
            removeCancelledCalendarEvents();

            loadFromDatabase(0, "conference");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public ContentValues applyConfigurations(ContentValues values, JSONObject jsonData) {
        try {
            if (jsonData.has("AdvancedConfigurations") && !("" + jsonData.get("AdvancedConfigurations")).equals("null")) {
                JSONArray array = jsonData.getJSONArray("AdvancedConfigurations");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = array.getJSONObject(j).getJSONObject("ConfigurationID");

                    if (obj.getString("ConfigurationType").equalsIgnoreCase("content-expiry")) {
                        String expiryDate = array.getJSONObject(j).getString("ConfigurationValue");
                        if (!TextUtils.isEmpty(expiryDate)) {
                            values.put("_conference_expiry_date_formatted",
                                    AppUtils2.getExpiryMillis(expiryDate));
                        }
                    } else if (obj.getString("ConfigurationType").equalsIgnoreCase("content-sharing")) {
                        if (("" + (array.getJSONObject(j).getString("ConfigurationValue"))).toLowerCase().equals("true")) {
                            values.put("_conference_sharing", "true");
                        }
                    } else if (obj.getString("ConfigurationType").equalsIgnoreCase("conference-limited-seats")) {
                        values.put("_conference_limited_seats",
                                "" + (array.getJSONObject(j).getString("ConfigurationValue")));
                    } else if (obj.getString("ConfigurationType").equalsIgnoreCase("content-action-url")) {
                        String linkName = obj.getString("ConfigurationName");
                        if (!TextUtils.isEmpty(linkName)) {
                            values.put("_mobcast_link_name", linkName);
                        } else {
                            values.put("_mobcast_link_name", "");
                        }

                        String actionUrl = array.getJSONObject(j).getString("ConfigurationValue");
                        if (!TextUtils.isEmpty(actionUrl)) {
                            values.put("_mobcast_link", actionUrl);
                        } else {
                            values.put("_mobcast_link", "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return values;
    }

    // LOAD POSTS FROM DATABASE
    public void loadFromDatabase(final int receiveCount, String source) {
        try {
            if (source.equalsIgnoreCase("conference")) {
                String sortOrder = "_conference_unix_timestamp DESC";

                Cursor cursor = context.getContentResolver().query(ConferenceTable.CONTENT_URI, null,
                        "_conference_module_id=?", new String[]{moduleId}, sortOrder);

                if (cursor != null && cursor.getCount() > 0) {
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(true);
                    cursor.moveToFirst();

                    loadEventsFromCursor(cursor, false, isToAddOldData);

                    AppUtils.runDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!tabSelectedByUser) {
                                // SETUP TABS
                                setupTabs();

                                if (adapter != null) {
                                    adapter.replaceEvents(tabEvents,
                                            "passDataToFragment " + receiveCount + " " + isToAddOldData);
                                    refreshAdapterItem(-1, true);
                                } else {
                                    setupListeners();
                                }

                                if (recyclerView.getVisibility() == View.GONE) {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {

                                try {
                                    // PRESS TAB FOR FILTERING
                                    int tabIndex = tabLayout.getSelectedTabPosition();
                                    TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                                    Logger.debug(TAG, " == passDataToFragment " + receiveCount
                                            + " + isToAddOldDataa " + "with tab Tag id : " + tab.getTag());
                                    filterByTab(tab, "1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            swipeRefresh.setRefreshing(false);
                        }
                    }, 1000);
                }

                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    private void loadTags() {
        try {
            tagModels.clear();

            JsonArray jsonChildA = new JsonParser().parse(tagChildrenJson).getAsJsonArray();

            for (int i = 0; i < jsonChildA.size(); i++) {
                TagModel tagModel = new TagModel(jsonChildA.get(i).getAsJsonObject());

                if (!tagModels.contains(tagModel)) {
                    tagModels.add(tagModel);
                }

            }

            for (int index = 0; index < tagModels.size(); index++) {
                Logger.debug(TAG, tagModels.get(index).getTagID() + " - " + tagModels.get(index)
                        .getTagName());
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String fetchFallbackResponse() {
        return null;
    }

    public String requestPostsPage(boolean isToAddOldPost, int requestFrom) {
        try {
            String broadCast_URL = ApplicationLoader.getInstance().getPreferences().getUserId();
            String url = "https://portal.example/api/broadcast/posts/" + moduleId + "/"
                    + broadCast_URL;
            if (isToAddOldPost) {

                if (tabEvents != null && tabEvents.size() > 0) {
                    // SET THE NEWEST UNIX TIMESTAMP IN THE REQUEST URL
                    url += ("/" + tabEvents.get(0).getUnixTimestamp()) + "/newer";
                }

            } else {
                if (tabEvents != null) {
                    if (requestFrom != -1) {
                        if (tabEvents.size() > 2) {
                            // SET THE SECOND LAST UNIX TIMESTAMP IN THE REQUEST URL
                            url += ("/" + tabEvents.get(tabEvents.size() - 2).getUnixTimestamp()) + "/older";
                        }
                    } else {
                        if (tabEvents.size() > 1) {
                            // SET THE LAST UNIX TIMESTAMP IN THE REQUEST URL
                            url += ("/" + tabEvents.get(tabEvents.size() - 1).getUnixTimestamp()) + "/older";
                        }
                    }
                }
            }

            return ApiClient.requestJsonObject(0, url,
                    new JSONObject(), TAG, null, null);

        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }


    void refreshIfNeeded() {
        try {
            if (allEvents != null && allEvents.size() > 0) {
                requestConferences(true, true, 0, true);

            }

            if (allEvents != null && allEvents.size() < 3) {
                requestConferences(true, false, -1, false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // REFRESH ADAPTER
    void refreshAdapterItem(final int updateIndex, final boolean isToAddNewItems) {
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (updateIndex != -1 && isToAddNewItems) {
                            if (recyclerView.getAdapter().getItemCount() >= updateIndex)
                                recyclerView.getAdapter().notifyItemChanged(updateIndex);
                        } else if (updateIndex == -1 && isToAddNewItems) {
                            if (adapter == null) return;
                            // The list may have grown or shrunk, so every row is rebound.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else if (updateIndex != -1 && !isToAddNewItems) {
                            if (recyclerView.getAdapter().getItemCount() >= updateIndex && updateIndex > 0)
                                recyclerView.getAdapter().notifyItemRemoved(updateIndex);
                        } else {
                            if (adapter.getItemCount() <= 0) return;
                            recyclerView.getAdapter().notifyItemRangeChanged(0,
                                    adapter.getItemCount());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1018 && resultCode == RESULT_OK) {
            // Make sure the request was successful
            try {
                ArrayList<MobcastTag> mListTags = data
                        .getParcelableArrayListExtra("tagFilter");
                if (mListTags != null && mListTags.size() > 0) {

                    ArrayList<MobcastTag> mListTagsTemp = new ArrayList<MobcastTag>();

                    for (int index = 0; index < mListTags.size(); index++) {

                        if (!TextUtils.isEmpty(mListTags.get(index).getmTagID())
                                && mListTags.get(index).getmTagID().contains(",")) {
                            String[] arrTagID = mListTags.get(index).getmTagID().split(",");

                            for (int index1 = 0; index1 < arrTagID.length; index1++) {
                                MobcastTag splitTag = new MobcastTag(
                                        mListTags.get(index).getmModuleID(),
                                        mListTags.get(index).getmBroadcastID(),
                                        mListTags.get(index).getmTagID(),
                                        mListTags.get(index).getmTagName(),
                                        mListTags.get(index).getmType(),
                                        mListTags.get(index).getmPosition(),
                                        mListTags.get(index).isSelected(),
                                        mListTags.get(index).getmPriority(),
                                        mListTags.get(index).getmParentTagID(),
                                        mListTags.get(index).getmList());
                                splitTag.setmTagID(arrTagID[index1]);

                                mListTagsTemp.add(splitTag);
                            }
                        } else if (!TextUtils.isEmpty(mListTags.get(index).getmTagID())) {
                            mListTagsTemp.add(mListTags.get(index));
                        }

                    }

                    if (mListTagsTemp.size() <= 0) return;

                    filteredEvents = filterByTags(mListTagsTemp);
                    if (filteredEvents != null && filteredEvents.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        adapter.replaceEvents(filteredEvents,
                                "onActivityResult mListTags Size Greater Zero");
                        refreshAdapterItem(-1, true);
                        filterApplied = true;
                        swipeRefresh.setEnabled(false);

                        showFilterHint(true, false);

                        tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_off));

                        unreadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                        unreadButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));
                        allButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                        allButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));

                        Toast.makeText(this, "Filter Applied", Toast.LENGTH_SHORT).show();
                    } else {
                        filterApplied = false;
                        unreadFilterApplied = false;
                        swipeRefresh.setEnabled(true);

                        adapter.replaceEvents(tabEvents,
                                "onActivityResult mListTags Size Zero");
                        refreshAdapterItem(-1, true);
                        showFilterHint(false, true);

                        tagFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_filter_on));

                        unreadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_unselected));
                        unreadButton.setTextColor(getResources().getColor(R.color.filter_text_unselected));
                        allButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_selected));
                        allButton.setTextColor(getResources().getColor(R.color.filter_text_selected));

                        Toast.makeText(this, "No Content found with Filters", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(this, "No Filters Applied", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                try {
                    Logger.error(TAG, e);
                } catch (Exception e2) {
                    Logger.error(TAG, e2);
                }
            }
        }
    }

    private void showFilterHint(boolean isToUnreadFilter, boolean isToAllFilter) {
        try {
            if (!filterHintShown) {
                filterHintShown = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (fromNotification) {
            Intent intent = new Intent(this, MotherActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conference_recycler);

        try {
            applyWindowSetup();

            readIntentExtras();

            // LOAD TAG(s)
            loadTags();

            setupToolbar();

            initViews();

            ApplicationLoader.getInstance().getPreferences().resetState();

            // INITIALIZE LOAD MORE BUTTON
            initLoadMore();

            // REFRESH IF REQUIRED
            refreshIfNeeded();

            registerStatusListener();

            ModuleTracker.logModuleOpen(this, moduleId, null);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conference_list, menu);

        if (AppUtils.isHoneycombOrAbove()) {
            MenuItem menuItem = menu.findItem(R.id.menu_refresh);
            if (menuItem != null) {
                View actionView = MenuItemHelper.getActionView(menuItem);

                MaterialRippleLayout refreshButton = (MaterialRippleLayout) actionView.findViewById(R.id.refreshButton);
                progressWheel = (ProgressWheel) actionView.findViewById(R.id.rotationProgress);
                menuIcon = (ImageView) actionView.findViewById(R.id.refreshImage);

                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_refresh) {
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);

            if (fromNotification) {
                Intent intent = new Intent(this, MotherActivity.class);
                startActivity(intent);
            }

            return true;
        }

        if (id == R.id.menu_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("category", "conference");
            intent.putExtra("moduleFilter", true);
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            updateReadStatus();

            setupListeners();

            AppUtils2.handleResume(this);

            ScreenTracker.trackScreen("Conference List", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void loadEventsFromCursor(Cursor cursor, boolean addNewEventOnTop,
                                      boolean isToAddOldData) {
        try {
            int idIndex = cursor.getColumnIndex("_conference_id");
            int titleIndex = cursor.getColumnIndex("_conference_title");
            int readNumberIndex = cursor
                    .getColumnIndex("_conference_read_no");
            int likeNumberIndex = cursor
                    .getColumnIndex("_conference_like_no");
            int goingNumberIndex = cursor
                    .getColumnIndex("_conference_going_no");
            int senderNameIndex = cursor
                    .getColumnIndex("_conference_by");
            int startIndex = cursor
                    .getColumnIndex("_conference_start_date");
            int slotIndex = cursor
                    .getColumnIndex("_conference_start_time");
            int receivedDateIndex = cursor
                    .getColumnIndex("_conference_received_date");
            int receivedTimeIndex = cursor
                    .getColumnIndex("_conference_received_time");
            int isReadIndex = cursor
                    .getColumnIndex("_conference_is_read");
            int tagIDIndex = cursor
                    .getColumnIndex("_conference_tag_id");
            int isLikeIndex = cursor
                    .getColumnIndex("_conference_is_like");
            int isJoinIndex = cursor
                    .getColumnIndex("_conference_is_join");
            int unixIndex = cursor
                    .getColumnIndex("_conference_unix_timestamp");
            int limitedSeatsIndex = cursor
                    .getColumnIndex("_conference_limited_seats");

            if (!isToAddOldData) allEvents.clear();
            cursor.moveToFirst();
            do {
                Event event = new Event();
                String id = cursor.getString(idIndex);
                String senderNameString = cursor.getString(senderNameIndex);
                String receivedDate = cursor.getString(receivedDateIndex);
                String receivedTime = cursor.getString(receivedTimeIndex);
                String tagIDString = cursor.getString(tagIDIndex);

                event.setBroadcastID(id);
                event.setTitle(cursor.getString(titleIndex));
                String sender = senderNameString;
                String ltdSeatsString = "" + cursor.getString(limitedSeatsIndex);
                if (!TextUtils.isEmpty(ltdSeatsString)) {
                    ltdSeatsString.equalsIgnoreCase("null");
                }
                String startDateString = "" + cursor.getString(startIndex);
                startDateString = AppUtils2.formatDate(startDateString);
                event.setStartDate(startDateString);
                String startTimeString = "" + cursor.getString(slotIndex);
                startTimeString = AppUtils2.formatTime(startTimeString);
                event.setStartTime(startTimeString);

                event.setBy(AppUtils2.formatByLine(sender, receivedDate,
                        receivedTime));
                event.setLikeCount(AppUtils2.formatCount(cursor.getString(likeNumberIndex)));
                event.setViewCount(AppUtils2.formatCount(cursor.getString(readNumberIndex)));
                event.setTotalGoing(cursor.getString(goingNumberIndex));
                event.setIsGoing(cursor.getString(isJoinIndex));
                event.setIsRead(Boolean.parseBoolean(cursor.getString(isReadIndex)));
                event.setIsLike(Boolean.parseBoolean(cursor.getString(isLikeIndex)));
                event.setUnixTimestamp(cursor.getString(unixIndex));
                event.setType("conference");
                event.setTagID(tagIDString);

                if (!allEvents.contains(event)) {
                    if (tagModels.contains(event)) {
                        if (!addNewEventOnTop) {
                            allEvents.add(event);
                        } else {
                            allEvents.add(0, event);
                        }
                    }

                }
            } while (cursor.moveToNext());

            Collections.sort(allEvents, new TimestampComparator());

            tabEvents.clear();
            tabEvents.addAll(allEvents);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private class TimestampComparator implements Comparator<Event> {
        @Override
        public int compare(Event event1, Event event2) {
            try {
                int event1TimeStamp = Integer.parseInt(event1.getUnixTimestamp());
                int event2TimeStamp = Integer.parseInt(event2.getUnixTimestamp());


                if (event1TimeStamp < event2TimeStamp) {
                    return 1;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return -1;
        }
    }


    private void saveDeclineReasons(JSONObject jsonObject) {
        try {
            JSONObject jsonMeta = jsonObject.getJSONObject("meta");
            JSONObject jsonDecline = jsonMeta.getJSONObject("Decline");
            JSONArray jsonDeclineReasons = jsonDecline.getJSONArray("Reasons");
            String reasons = jsonDeclineReasons.toString().replace("\"", "")
                    .replace("[", "").replace("]", "").toString();

            // SAVE DECLINE REASONS
            ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(reasons);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void saveItemPosition(int position) {
        try {
            ApplicationLoader.getInstance().getPreferences().setItemPosition(String.valueOf(position));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    class ConferenceFetchTask extends AsyncTask<Void, Void, Void> {

        boolean responseValid = false, fromServer = true, isNewer = false, silent = false;
        String response;
        int position;

        LoadingDialog progressDialog;

        ConferenceFetchTask(boolean fromServer, boolean isNewer, int position, boolean silent) {
            this.fromServer = fromServer;
            this.isNewer = isNewer;
            this.position = position;
            this.silent = silent;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                if (fromServer) {
                    response = requestPostsPage(isNewer, position);
                } else {
                    response = fetchFallbackResponse();
                }
                responseValid = AppUtils2.isSuccessResponse(response);
            } catch (Exception e) {
                Logger.error(TAG, e);
                if (progressDialog != null) progressDialog.dismiss();
            }
            return null;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // SHOW PROGRESSDIALOG
            if (tabEvents == null) {
                progressDialog = new LoadingDialog(ConferenceRecyclerActivity.this);
                progressDialog.setMessage(ApplicationLoader.getAppContext().getResources()
                        .getString(R.string.loading_please_wait));
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseValid) {
                    saveConferences(response, isNewer ? false : true);

                    if (!isNewer) loadingMore = false;
                } else {
                    if (isNewer) {
                        if (!silent) {
                            // SHOW ERROR MESSAGE
                            AppUtils.showMessage(ConferenceRecyclerActivity.this,
                                    AppUtils2.getErrorMessage(response));
                        }
                    } else {
                        loadingMore = true;
                    }
                }

                if (progressDialog != null) progressDialog.dismiss();
                if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);

                // HIDE PROGRESS
                menuIcon.setVisibility(View.VISIBLE);

                progressWheel.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    void loadCachedEvents() {
        try {
            // DELETE EXPIRED EVENTS
            deleteExpiredEvents();

            Cursor cursor = getContentResolver().query(ConferenceTable.CONTENT_URI,
                    null, "_conference_module_id=?",  // selection
                    new String[]{moduleId}, "_conference_unix_timestamp DESC");

            if (cursor != null && cursor.getCount() > 0) {
                loadEventsFromCursor(cursor, false, false);
            } else {
                showEmptyState(true);
                loadMoreButton.performClick();
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void deleteExpiredEvents() {
        String currentDate = String.valueOf(System.currentTimeMillis());

        // DELETE EVENT, IF EXPIRED
        getContentResolver().delete(ConferenceTable.CONTENT_URI,
                "_conference_expiry_date_formatted<?",
                new String[]{currentDate});
    }

    private void setupTabs() {
        try {
            tabLayout.removeAllTabs();

            for (int tagIndex = 0; tagIndex < tagModels.size(); tagIndex++) {
                if (!allEvents.contains(tagModels.get(tagIndex))) {
                    tagModels.remove(tagIndex);
                    tagIndex--;
                }
            }

            for (int tagIndex = 0; tagIndex < tagModels.size(); tagIndex++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(tagModels.get(tagIndex).getTagName());
                tab.setTag(tagModels.get(tagIndex).getTagID());

                tabLayout.addTab(tab);
            }

            if (tagModels.size() > 0) {
                if (emptyView.getVisibility() == View.GONE)
                    tabLayout.setVisibility(View.VISIBLE);
                else tabLayout.setVisibility(View.GONE);

                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null)
                    tab.select();

                if (!tabSelectedByUser) filterByTab(tab, "Direct Filtering");
            } else {

                tabLayout.setVisibility(View.GONE);
                showEmptyState(true);
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabSelectedByUser = true;
                    filterByTab(tab, "1");
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void registerStatusListener() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupButtonListeners() {
        try {
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // REQUEST NEW POSTS
                    requestConferences(true, true, 20, false);
                }
            });

            allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TOGGLE READ FILTER
                    toggleFilter(false);
                }
            });

            unreadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TOGGLE READ FILTER
                    toggleFilter(true);
                }
            });

            tagFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConferenceRecyclerActivity.this,
                            TagFilterActivity.class);
                    intent.putExtra("moduleId", moduleId);
                    startActivityForResult(intent, 1018);
                    AppUtils.applyForwardTransition(ConferenceRecyclerActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestConferences(boolean fromServer, boolean isNewer, int position, boolean silent) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                if (!filterApplied) {
                    ConferenceFetchTask task = new ConferenceFetchTask(fromServer,
                            isNewer, position, silent);

                    if (AppUtils.isHoneycombOrAbove()) {
                        task.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                new Void[]{(Void) null, (Void) null,
                                        (Void) null});
                    } else {
                        task.execute();
                    }
                }
            } else {
                loadFromDatabase(0, "conference");
                // Offline no fetch answers, so the pull's spinner and the progress wheel stop here.
                if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                if (menuIcon != null) menuIcon.setVisibility(View.VISIBLE);
                if (progressWheel != null) progressWheel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void toggleFilter(boolean isUnreadFilter) {

        try {
            if (isUnreadFilter) {
                // ENABLE UNREAD FILTER
                filterConferenceByUnread(false);
            } else {
                // DISABLE UNREAD FILTER
                filterConferenceByUnread(true);
            }

            refreshOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    // INIT LOAD MORE
    void initLoadMore() {
        try {
            applyButtonTheme(loadMoreButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // SHOW EMPTY VIEW
    void showEmptyState(boolean showEmptyState) {
        try {
            if (showEmptyState) {
                emptyView.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);

                emptyTitle.setText(getResources()
                        .getString(R.string.empty_title_prefix) + " "
                        + AppUtils2.getModuleName(moduleId));
                emptyMessage.setText(getResources().getString(R.string.empty_message_prefix) + " "
                        + AppUtils2.getModuleName(moduleId) + ", it will show up here.");
            } else {
                emptyView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupRecyclerView() {
        try {
            adapter = new EventAdapter(context);

            recyclerView.setItemAnimator(new FadeItemAnimator());
            recyclerView.setHasFixedSize(false);

            RecyclerView.Adapter wrapperAdapter;

            if (AppUtils.isHoneycombOrAbove()) {
                AdapterWrapper _wrapperAdapter = new AdapterWrapper(adapter);
                wrapperAdapter = new HeaderAdapterWrapper(_wrapperAdapter);
            } else {
                wrapperAdapter = adapter;
            }
            recyclerView.setAdapter(wrapperAdapter);

            recyclerView.addItemDecoration(
                    new StickyHeaderDecoration.Builder(this).setColor(
                            AppUtils2.getDividerColor())
                            .setSizeResId(R.dimen.list_divider_height)
                            .setVisibilityProvider(adapter).build());

            if (useSecondDecoration) {
                recyclerView.addItemDecoration(new VerticalDividerDecoration.Builder(this).setColor(AppUtils2.getDividerColor())
                        .setSizeResId(R.dimen.list_divider_height).setVisibilityProvider(adapter)
                        .build());
            }

            if (filterEnabled.equalsIgnoreCase("true")) {
                filterLayout.setVisibility(View.VISIBLE);
            }

            checkTagFilterVisibility();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void checkTagFilterVisibility() {
        try {
            Cursor cursor = getContentResolver().query(MobcastTagTable.CONTENT_URI, null,
                    "_mobcast_tag_module_id=?",  // selection
                    new String[]{moduleId}, null);
            if (cursor != null && cursor.getCount() > 0 &&
                    filterEnabled.equalsIgnoreCase("true")) {
                filterLayout.setVisibility(View.VISIBLE);
                tagFilterButton.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupItemListeners() {
        try {
            if (adapter != null) {
                adapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        try {
                            String broadcastId = null;
                            Event event = null;

                            if ((!filterApplied) && (!unreadFilterApplied)) {
                                event = tabEvents.get(position);
                                broadcastId = event.getBroadcastID();
                            } else {
                                if (filteredEvents != null &&
                                        filteredEvents.size() > 0) {
                                    event = filteredEvents.get(position);
                                    broadcastId = event.getBroadcastID();
                                }
                            }

                            try {
                                currentClickTime = System.currentTimeMillis();
                                if (currentClickTime - previousClickTime < 600L)
                                    return;
                                else
                                    previousClickTime = currentClickTime;
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }

                            if (view.getId() == R.id.rootLayout) {
                                Intent intent = new Intent(ConferenceRecyclerActivity.this,
                                        ConferenceDetailActivity.class);
                                intent.putExtra("category", "conference");
                                intent.putExtra("id", broadcastId);
                                intent.putExtra("moduleId", moduleId);
                                intent.putExtra("universal_object", ConferenceTable.universal(ConferenceRecyclerActivity.this, broadcastId, moduleId));
                                saveItemPosition(position);

                                startActivity(intent);
                                AppUtils.applyForwardTransition(ConferenceRecyclerActivity.this);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }

            if (adapter != null) {
                adapter.setOnItemLongClickListener(new EventAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (!filterApplied) {

                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupScrollListener() {
        try {
            if (adapter != null) {
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0
                                : recyclerView.getChildAt(0).getTop();
                        swipeRefresh.setEnabled((!filterApplied) && (topRowVerticalPosition >= 0));
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        try {

                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            totalItemCount = layoutManager.getItemCount();
                            visibleItemCount = layoutManager.getChildCount();

                            if (!loadingMore) {
                                if (tabEvents != null && tabEvents.size() > 2) {
                                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                        loadingMore = true;
                                        requestConferences(true, false, 20, false);
                                    }
                                }
                            }

                            if (footerVisible
                                    && scrollDelta > 25) {
                                animateFooter(false);
                                scrollDelta = 0;
                                footerVisible = false;
                            } else if (!footerVisible
                                    && scrollDelta < -25) {
                                animateFooter(true);
                                scrollDelta = 0;
                                footerVisible = true;
                            }
                            if ((footerVisible && dy > 0)
                                    || (!footerVisible && dy < 0)) {
                                scrollDelta += dy;
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ANIMATE FOOTER
    private void animateFooter(boolean show) {
        try {
            TimeInterpolator interpolator;
            ViewPropertyAnimator animator;
            if (show) {
                interpolator = new DecelerateInterpolator(2.0F);
                animator = filterLayout.animate()
                        .translationY(0).setInterpolator(interpolator);
            } else {
                interpolator = new AccelerateInterpolator(2.0F);
                animator = filterLayout.animate()
                        .translationY(filterLayout.getHeight() + 5).setInterpolator(interpolator);
            }
            animator.start();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupSwipeColors() {
        try {
            swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"),
                    Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"),
                    Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupRefreshListener() {
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // SHOW PROGRESS
                    menuIcon.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);

                    // REFRESH POSTS
                    requestConferences(true, true, 0, false);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    void setupListeners() {
        setupItemListeners();
        setupScrollListener();
        setupRefreshListener();
        setupButtonListeners();
    }

    private void updateReadStatus() {
        try {
            int position = Integer.parseInt(
                    ApplicationLoader.getInstance().getPreferences().getItemPosition());
            if (position >= 0) {
                if (!filterApplied) {
                    if (position < tabEvents.size()) {
                        if (tabEvents != null
                                && tabEvents.size() > 0) {
                            String[] projection = new String[]{
                                    "_conference_id",
                                    "_conference_is_read",
                                    "_conference_is_like",
                                    "_conference_like_no",
                                    "_conference_read_no",
                                    "_conference_is_join",
                                    "_conference_going_no",
                                    "_conference_module_id"};

                            String selection = "_conference_id=? AND _conference_module_id=?";
                            String[] selectionArgs = {
                                    tabEvents.get(position).getBroadcastID(),
                                    moduleId};

                            Cursor cursor = getContentResolver().query(
                                    ConferenceTable.CONTENT_URI, projection,
                                    selection, selectionArgs, null);

                            // GET EVENT DETAILS
                            if (cursor != null
                                    && cursor.getCount() > 0) {
                                cursor.moveToFirst();

                                // SET IS READ
                                if (Boolean.parseBoolean(cursor.getString(cursor
                                        .getColumnIndex("_conference_is_read")))) {
                                    tabEvents.get(position).setIsRead(true);
                                }

                                // SET IS LIKE
                                if (Boolean.parseBoolean(cursor.getString(cursor
                                        .getColumnIndex("_conference_is_like")))) {
                                    tabEvents.get(position).setIsLike(true);
                                } else {
                                    tabEvents.get(position).setIsLike(false);
                                }


                                // SET LIKES
                                tabEvents.get(position).setLikeCount(
                                        AppUtils2.formatCount(
                                                cursor.getString(cursor.getColumnIndex(
                                                        "_conference_like_no"))));

                                // SET VIEWS
                                tabEvents.get(position).setViewCount(
                                        AppUtils2.formatCount(
                                                cursor.getString(cursor.getColumnIndex(
                                                        "_conference_read_no"))));

                                // SET IS GOING
                                tabEvents.get(position).setIsGoing(
                                        cursor.getString(cursor.getColumnIndex(
                                                "_conference_is_join")));

                                // SET GOING NUMBERS
                                tabEvents.get(position).setTotalGoing(
                                        cursor.getString(cursor.getColumnIndex(
                                                "_conference_going_no")));

                                refreshAdapterItem(position, true);
                            }

                            if (cursor != null) cursor.close();
                        }
                    }
                } else {
                    if (position < filteredEvents.size()) {
                        if (filteredEvents != null
                                && filteredEvents.size() > 0 && unreadFilterApplied) {
                            filteredEvents.remove(position);
                            adapter.replaceEvents(filteredEvents,
                                    "checkReadFromDBAndUpdateToObj filter applied");
                            refreshAdapterItem(-1, true);
                        }
                    }
                    ApplicationLoader.getInstance().getPreferences().setItemPosition("-1");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Remove calendar events from device for conferences that have been marked as cancelled
     */
    private void removeCancelledCalendarEvents() {
        try {
            // Check calendar permission
            int hasCalendarPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_CALENDAR);

            if (hasCalendarPermission != PackageManager.PERMISSION_GRANTED) {
                return; // Permission not granted, exit
            }

            // Query for cancelled conferences that have calendar IDs
            Cursor cursor = getContentResolver().query(
                    ConferenceTable.CONTENT_URI,
                    new String[]{"_conference_cal_id"},
                    "_conference_cal_id IS NOT NULL AND _conference_cal_id != \"\" AND _conference_is_cancelled = ?",
                    new String[]{"1"}, // 1 = cancelled
                    null
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String calendarId = cursor.getString(0);

                    // Delete the calendar event
                    getContentResolver().delete(
                            CalendarContract.Events.CONTENT_URI,
                            CalendarContract.Events._ID + " = ?",
                            new String[]{calendarId}
                    );

                    // Also delete by event ID
                    Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                            Long.parseLong(calendarId));
                    getContentResolver().delete(deleteUri, null, null);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
