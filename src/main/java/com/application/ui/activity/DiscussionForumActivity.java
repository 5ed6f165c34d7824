/*
 * Shows a module's discussion forum as a list with Latest and Trending tabs, pull-to-refresh, and
 * buttons for back, search, tags and a new post. onCreate reads the module id, title and tag list
 * from the launching intent, builds the views, and makes the first request through loadItems,
 * which asks SocialDataSync for posts bounded by the first and last broadcast ids currently held.
 * The activity passes itself as the DiscussionForumCompletionListener, and onCompleteAction merges
 * each returned batch into the shared items list, hands that list to the adapter and toggles the
 * empty view. Tab changes, swipe refreshes and OK results from the tag, post and details screens
 * all lead back to loadItems or to the adapter.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.DiscussionForumCompletionListener;
import com.application.beans.DiscussionForumItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.ActivityNavigator;
import unnamed.BaseActivity3;
import unnamed.DiscussionForumAdapter;
import unnamed.Logger;
import unnamed.SocialDataSync;

public class DiscussionForumActivity extends BaseActivity3 implements DiscussionForumCompletionListener {

    public static final String TAG = DiscussionForumActivity.class.getSimpleName();
    public Toolbar toolbar;
    public ImageView backButton;
    public ImageView searchButton;
    public ImageView tagButton;
    public TabLayout tabLayout;
    public FloatingActionButton addPostButton;
    public RecyclerView recyclerView;
    public AppCompatTextView emptyView;
    public DiscussionForumAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String title;
    public String moduleId;
    public String tagList;
    /**
     * Single list shared by loadItems and onCompleteAction; duplicates are kept out with contains,
     * so DiscussionForumItem equality decides what counts as the same post, and the adapter is
     * given this same list.
     */
    public ArrayList<DiscussionForumItem> items = new ArrayList<>();
    /**
     * Read from the launching intent; when true, leaving through back also opens MotherActivity.
     */
    public boolean fromNotification = false;
    /**
     * Matches the tag of the first tab, "latest"; it is replaced by the selected tab's tag and
     * reused by every later load.
     */
    public String sortOrder = "latest";
    /**
     * Raised by a tab change and consumed by the next onCompleteAction, which jumps the list to
     * the top and clears the flag.
     */
    public boolean scrollToTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussion_forum);

        // Reset here so each creation starts with no posts before the first request.
        items = new ArrayList<>();
        AppUtils2.initActivity(this, 107);

        // Extras must be read before the toolbar is built, because initToolbar falls back to the
        // module title when no title extra came in.
        readIntentExtras();

        // initViews finds the RecyclerView that initLayoutManager and initAdapter configure, so it
        // has to run first.
        initViews();

        initToolbar();

        initLayoutManager();

        initAdapter();

        // Runs after initToolbar and initViews because it uses their buttons, tabs and refresh
        // layout directly, outside any try block.
        setListeners();

        // First request: nothing is cleared and the list is still empty, so both broadcast ids go
        // out as empty strings, and a progress dialog shows "Refreshing..." because
        // isPullToRefresh is true.
        loadItems(new ArrayList<>(), sortOrder, false, true, true, true);
    }

    /**
     * Builds the paging window and asks SocialDataSync for posts. With clearOldData the held list
     * is replaced by the given posts minus duplicates; otherwise the held list is kept and the
     * given posts only matter for their count under trending. This activity is passed as listener
     * only when hasListener is true, and clearOldData is forwarded along with the request.
     */
    public final void loadItems(ArrayList<DiscussionForumItem> discussionForumItems, final String orderBy, final boolean clearOldData, final boolean isPullToRefresh, final boolean isShowProgressDialog, final boolean hasListener) {

        if (clearOldData) {
            items.clear();
            for (int i = 0; i < discussionForumItems.size(); i++) {
                if (!items.contains(discussionForumItems.get(i)))
                    items.add(discussionForumItems.get(i));
            }
        }

        // Empty ids are sent when no posts are held, for example right after a refresh clears the
        // list.
        String topBroadCastID = "", bottomBroadCastID = "";

        int itemsSize = items.size();

        // The newest and oldest held posts bound the request: with posts whose ids are A, B, C the
        // call sends top A and bottom C.
        if (itemsSize > 0) {
            topBroadCastID = items.get(0).getBroadcastID();
            bottomBroadCastID = items.get(items.size() - 1).getBroadcastID();
        }

        // trending is requested by item count instead of broadcast ids
        if (orderBy.equalsIgnoreCase("trending")) {
            // The count comes from the list passed in, not the held list: loadMoreFromDatabase
            // with 20 posts sends "20" for both, while the tab and refresh paths pass an empty
            // list and send "0".
            topBroadCastID = "" + discussionForumItems.size();
            bottomBroadCastID = "" + discussionForumItems.size();
        }

        // The progress text follows isPullToRefresh: "Refreshing..." when true, "Loading..."
        // otherwise.
        SocialDataSync.getInstance2().loadDiscussionForum(DiscussionForumActivity.this, moduleId, orderBy, "", isPullToRefresh, topBroadCastID, bottomBroadCastID, isShowProgressDialog, isPullToRefresh ? "Refreshing..." : "Loading...", hasListener ? DiscussionForumActivity.this : null, clearOldData);
    }

    /**
     * Missing extras leave title, moduleId and tagList null; any failure is logged and swallowed
     * so creation carries on.
     */
    public final void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    fromNotification = intent.getBooleanExtra("isFromNotification", false);

                    if (intent.hasExtra("title")) {
                        title = intent.getStringExtra("title");
                        Logger.debug(TAG, "mTitle : " + title);
                    }
                    if (intent.hasExtra("moduleId")) {
                        moduleId = intent.getStringExtra("moduleId");
                        Logger.debug(TAG, "mModuleId : " + moduleId);
                    }
                    if (intent.hasExtra("TagList")) {
                        tagList = intent.getStringExtra("TagList");
                        Logger.debug(TAG, "mTagList : " + tagList);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Paging entry point for posts already at hand; it keeps the current sort order, passes false
     * for pull-to-refresh and registers this activity as listener.
     */
    public void loadMoreFromDatabase(ArrayList<DiscussionForumItem> items, boolean clearOld, boolean isShowProgress) {
        Logger.debug(TAG, " goForLoadMoreDatabaseData al:" + items.size() + " clearOldData:" + clearOld + " isShowProgressDialog:" + isShowProgress);

        loadItems(items, sortOrder, clearOld, false, isShowProgress, true);
    }

    public final void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            AppCompatTextView actionbartitle = (AppCompatTextView) findViewById(R.id.actionbartitle);
            backButton = (ImageView) findViewById(R.id.backButton);
            searchButton = (ImageView) findViewById(R.id.searchButton);
            tagButton = (ImageView) findViewById(R.id.tagButton);

            // An empty or null title extra is replaced by the module's own title, so
            // readIntentExtras must already have set moduleId.
            if (TextUtils.isEmpty(title)) {
                title = AppUtils2.getModuleTitle(moduleId);
            }

            actionbartitle.setText(title);
            actionbartitle.setTextColor(getResources().getColor(R.color.toolbar_title_text));

            // Installed as action bar after the title text is set; a missing view is logged and
            // leaves the later button fields null.
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initViews() {
        try {
            emptyView = (AppCompatTextView) findViewById(R.id.emptyView);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            addPostButton = (FloatingActionButton) findViewById(R.id.addPostButton);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);

            // Makes sure the spinner is off before any load starts; onCompleteAction turns it off
            // again after each response.
            swipeRefreshLayout.setRefreshing(false);

            AppUtils2.applyTypeface(emptyView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Marks the post read locally before opening details, and sends its broadcast id and module id
     * so the details screen can return them for onActivityResult to update stats.
     */
    public void openDetails(DiscussionForumItem discussionForumItem) {
        discussionForumItem.setIsRead("true");
        Intent intent = new Intent(DiscussionForumActivity.this, DiscussionForumDetailsActivity.class);
        intent.putExtra("object", discussionForumItem);
        intent.putExtra("title", title);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("id", discussionForumItem.getBroadcastID());
        // Request code matched in onActivityResult for the details result.
        startActivityForResult(intent, 14856);
        ActivityNavigator.applyOpenTransition(DiscussionForumActivity.this);
    }

    public final void initAdapter() {
        try {
            // Built with the title set by readIntentExtras or initToolbar, so both must run
            // earlier; items reach it only through setItems in onCompleteAction.
            adapter = new DiscussionForumAdapter(this, title, 1);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initLayoutManager() {
        try {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionForumActivity.this.onBackPressed();
            }
        });

        tagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscussionForumActivity.this, DiscussionForumTagActivity.class);
                intent.putExtra("comingfrom", "1");
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("title", title);
                intent.putExtra("TagList", tagList);

                // Shares request code 14651 with the new-post screen; either one returning
                // RESULT_OK triggers a full reload.
                startActivityForResult(intent, 14651);

                ActivityNavigator.applyOpenTransition(DiscussionForumActivity.this);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscussionForumActivity.this, DiscussionForumSearchActivity.class);
                intent.putExtra("moduleId", moduleId);
                // Search is started without a result, so nothing reloads on return.
                intent.putExtra("title", title + " Search");

                startActivity(intent);

                ActivityNavigator.applyOpenTransition(DiscussionForumActivity.this);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe clears the held posts and reloads without a dialog, since the refresh
                // spinner already shows progress.
                loadItems(new ArrayList<>(), sortOrder, true, true, false, true);
            }
        });

        addPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscussionForumActivity.this, AskInForumActivity.class);
                intent.putExtra("TagList", tagList);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("title", "Create Post");
                startActivityForResult(intent, 14651);

                ActivityNavigator.applyOpenTransition(DiscussionForumActivity.this);
            }
        });

        // Tab tags, not their labels, become sortOrder, so they must stay "latest" and "trending"
        // to match the checks in loadItems and the tab listener.
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setText("Latest");
        newTab.setTag("latest");
        tabLayout.addTab(newTab);

        newTab = tabLayout.newTab();
        newTab.setText("Trending");
        newTab.setTag("trending");
        tabLayout.addTab(newTab);

        // Registered after both tabs exist, so the automatic selection of the first tab does not
        // fire a second load next to the one in onCreate.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(tab.getPosition());
                if (tabAt != null) {
                    // Concatenation with "" turns a null tag into the text "null" instead of
                    // throwing.
                    sortOrder = tabAt.getTag() + "";
                }
                if (adapter != null) {
                    // Trending turns paging off on the adapter and Latest turns it back on,
                    // matching the count-based trending request in loadItems.
                    if (sortOrder.equalsIgnoreCase("trending")) {
                        adapter.setHasMore(false);
                    } else {
                        adapter.setHasMore(true);
                    }
                }
                scrollToTop = true;
                // Switching tabs drops the old list and reloads from scratch in the new order.
                loadItems(new ArrayList<>(), sortOrder, true, true, true, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Tag and new-post screens share this code; anything but RESULT_OK leaves the list
            // untouched.
            if (requestCode == 14651) {
                if (resultCode != Activity.RESULT_OK)
                    return;
                loadItems(new ArrayList<>(), sortOrder, true, true, true, true);
            } else {
                // A details result updates one post in place instead of reloading.
                if (requestCode == 14856 && resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("objectlink")) {
                        DiscussionForumItem detailsItem = null;
                        ArrayList objectLinkMessageBeanArrayList = data.getParcelableArrayListExtra("objectlink");
                        if (data.hasExtra("object")) {
                            detailsItem = data.getParcelableExtra("object");
                        }
                        String mdId = "", messageId = "";
                        if (data.hasExtra("moduleId")) {
                            mdId = data.getStringExtra("moduleId");
                        }
                        if (data.hasExtra("id")) {
                            messageId = data.getStringExtra("id");
                        }

                        // Stats are updated only when the details screen returned both the post id
                        // and its module id.
                        if (adapter != null && !TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(mdId))
                            adapter.updateItemStats(messageId, mdId, objectLinkMessageBeanArrayList, detailsItem);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // The notification path starts MotherActivity after the normal back handling, then the
        // activity finishes and plays the exit transition.
        super.onBackPressed();
        if (fromNotification) {
            startActivity(new Intent(this, MotherActivity.class));
        }
        finish();
        ActivityNavigator.applyExitTransition(DiscussionForumActivity.this);
    }

    /**
     * Merges a result batch into the held list, skipping posts already present, so overlapping
     * pages add nothing twice. A non-empty batch clears the adapter's loading flag and an empty
     * one sets it; the whole list is then re-sent to the adapter, and the empty view shows only
     * when no posts are held at all.
     */
    @Override
    public void onCompleteAction(ArrayList<DiscussionForumItem> items, int comingFrom, int comingFromVarient, boolean clearOldData) {
        try {
            Logger.debug(TAG, " DiscussionForumItem Count : " + items.size());
            Logger.debug(TAG, " onCompleteAction comingFrom:" + comingFrom + " comingFromVarient:" + comingFromVarient + " clearOldData:" + clearOldData);

            AppUtils2.dismissProgressDialog();

            // Stopped here on every callback so refreshes started by swipe or tab end their
            // spinner even on an empty result.
            swipeRefreshLayout.setRefreshing(false);

            if (items.size() > 0) {
                if (adapter != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (!this.items.contains(items.get(i)))
                            this.items.add(items.get(i));
                    }
                    adapter.setLoading(false);
                }
            } else {
                adapter.setLoading(true);
            }

            if (adapter != null) {
                adapter.setItems(this.items);
                adapter.notifyDataSetChanged();
            }

            try {
                // Only a load started by a tab change scrolls to the top; the flag is cleared
                // after every callback whether or not it scrolled.
                if (scrollToTop && this.items.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            scrollToTop = false;

            if (adapter != null) {
                if (this.items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining lifecycle overrides only call through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
