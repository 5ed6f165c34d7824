/*
 * Shows a searchable list of discussion forum items. The search button sends the typed text
 * through SocialDataSync.loadDiscussionForum, and results come back through onCompleteAction,
 * which merges them into the shared items list and hands that list to DiscussionForumAdapter.
 * onCreate must read extras before setting up the toolbar, which needs the title or module id, and
 * must bind views before the layout manager, adapter and listeners, because those use the bound
 * views directly. Opening an item starts the details screen, and onActivityResult either pushes
 * the returned stats into the adapter or reloads the list.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.DiscussionForumCompletionListener;
import com.application.beans.DiscussionForumItem;

import java.util.ArrayList;

import unnamed.SocialDataSync;
import unnamed.DiscussionForumAdapter;
import unnamed.ActivityNavigator;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.BaseActivity3;

/**
 * Implements the completion listener so this activity can be passed to the data sync as the
 * receiver of loaded items.
 */
public class DiscussionForumSearchActivity extends BaseActivity3 implements DiscussionForumCompletionListener {

    public static final String TAG = DiscussionForumSearchActivity.class.getSimpleName();

    public Toolbar toolbar;
    public ImageView backButton;
    public AppCompatImageView searchButton;
    public AppCompatEditText searchEditText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public DiscussionForumAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the accumulated results. Duplicates are skipped with contains, so this depends on how
     * DiscussionForumItem defines equality. It is emptied only by loadData with isClear set.
     */
    public ArrayList<DiscussionForumItem> items = new ArrayList<>();
    /**
     * Only mListType gets an initial value, and "search" makes loadData page by item count. The
     * other three stay null unless the matching intent extra is present.
     */
    public String mModuleId, mTitle, mTagList, mListType = "search";
    public AppCompatTextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_forum_search);

        // Replaces the list made by the field initializer, so every onCreate starts with no
        // results.
        items = new ArrayList<>();
        readIntentExtras();
        bindViews();
        setupToolbar();
        setupLayoutManager();
        setupAdapter();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Asks for another page with the current list type, no refresh and this activity as callback.
     * With the "search" list type, the position sent is al.size().
     */
    public void goForLoadMoreDatabaseData(final ArrayList<DiscussionForumItem> al, boolean isClear, boolean isShowProgressDialog) {
        Logger.debug(TAG, " goForLoadMoreDatabaseData al:" + al.size() + " clearOldData:" + isClear + " isShowProgressDialog:" + isShowProgressDialog);
        loadData(al, mListType, isClear, false, isShowProgressDialog, true);
    }

    /**
     * Builds a paging cursor and asks SocialDataSync to load. With isClear, items is rebuilt from
     * al without repeats. The mListType parameter shadows the field. The callback argument is this
     * activity only when isFromDatabase is true, otherwise null.
     */
    public final void loadData(ArrayList<DiscussionForumItem> al, String mListType, boolean isClear, boolean isRefresh, boolean isShowProgressDialog, boolean isFromDatabase) {

        if (isClear) {
            items.clear();
            for (int i = 0; i < al.size(); i++) {
                if (!items.contains(al.get(i))) {
                    items.add(al.get(i));
                }
            }
        }

        String mLastReadId, mFetchedtagList;
        mFetchedtagList = mLastReadId = "";

        // With an empty list, both cursor values stay empty strings.
        if (items.size() > 0) {
            mFetchedtagList = items.get(0).getBroadcastID();
            mLastReadId = items.get(items.size() - 1).getBroadcastID();
        }

        // trending and search lists are paged by item count instead of broadcast ids
        if (mListType.equalsIgnoreCase("trending") || mListType.equalsIgnoreCase("search")) {
            // For example, the search button passes an empty list, so both values sent are "0".
            // After a page of 20 items they would be "20".
            mFetchedtagList = al.size() + "";
            mLastReadId = al.size() + "";
        }

        // The box text is read at request time, so every request, including later pages, carries
        // the current text rather than the text of the first search.
        String searchText = searchEditText.getText().toString();
        // The progress message depends on isRefresh. isClear is passed on unchanged.
        SocialDataSync.getInstance2().loadDiscussionForum(this, mModuleId, mListType, searchText, isRefresh, mFetchedtagList, mLastReadId, isShowProgressDialog, isRefresh ? "Refreshing..." : "Loading...", isFromDatabase ? this : null, isClear);
    }

    /**
     * Reads each extra only if present, so a missing extra leaves its field null. Exceptions are
     * logged and swallowed, which can leave the remaining fields unset.
     */
    public final void readIntentExtras() {
        try {
            Intent i = getIntent();
            if (i != null) {
                try {
                    if (i.hasExtra("title")) {
                        mTitle = i.getStringExtra("title");
                        Logger.debug(TAG, "mTitle : " + mTitle);
                    }
                    if (i.hasExtra("moduleId")) {
                        mModuleId = i.getStringExtra("moduleId");
                        Logger.debug(TAG, "mModuleId : " + mModuleId);
                    }
                    if (i.hasExtra("TagList")) {
                        mTagList = i.getStringExtra("TagList");
                        Logger.debug(TAG, "mTagList : " + mTagList);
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
     * When no title extra was given, the module title from AppUtils2 is stored in mTitle.
     * setupAdapter, which runs later, and openDetails therefore see the same title that the
     * toolbar shows.
     */
    public final void setupToolbar() {
        try {
            toolbar = findViewById(R.id.tb_nav);
            TextView textView = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
            backButton = findViewById(R.id.back_button);
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = AppUtils2.getModuleTitle(mModuleId);
            }
            textView.setText(mTitle);
            textView.setTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindViews() {
        try {
            emptyView = findViewById(R.id.tv_list_empty_view);
            searchButton = findViewById(R.id.image_button_search);
            searchEditText = findViewById(R.id.edit_text_search);
            recyclerView = findViewById(R.id.recycler_view_forum);
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            // Starts with the refresh spinner hidden.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Marks the item read on the object itself before launching. It then passes the item, title,
     * module id and broadcast id to the details screen, and uses the request code that
     * onActivityResult checks for.
     */
    public void openDetails(DiscussionForumItem item) {
        item.setIsRead("true");
        Intent intent = new Intent(this, DiscussionForumDetailsActivity.class);
        intent.putExtra("object", item);
        intent.putExtra("title", mTitle);
        intent.putExtra("moduleId", mModuleId);
        intent.putExtra("id", item.getBroadcastID());
        startActivityForResult(intent, 14856);
        ActivityNavigator.applyOpenTransition(this);
    }

    /**
     * Hides the empty label only when the adapter reports two or more items and shows it
     * otherwise. Nothing changes while adapter is null, and errors are logged.
     */
    public final void updateEmptyView() {
        try {
            if (adapter != null) {
                if (adapter.getItemCount() > 1) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs recyclerView from bindViews, and mTitle resolved by setupToolbar because the title is
     * given to the adapter. A failure is logged and leaves adapter null.
     */
    public final void setupAdapter() {
        try {
            adapter = new DiscussionForumAdapter(this, mTitle, 2);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets a vertical linear layout. setHasFixedSize tells RecyclerView that content changes do
     * not alter its own size.
     */
    public final void setupLayoutManager() {
        try {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run after bindViews, setupToolbar and setupAdapter, because it dereferences backButton,
     * the other views and adapter without null checks.
     */
    public final void setupListeners() {

        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        // Pull-to-refresh only hides the spinner and does not request a reload.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // When the box becomes empty, the adapter is given an empty list and the empty label
            // is updated. Typing text does not start a search by itself.
            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                if (TextUtils.isEmpty(searchText) && searchText.length() <= 1) {
                    adapter.setItems(new ArrayList<DiscussionForumItem>());
                    updateEmptyView();
                }
            }
        });

        // Searches only when the text has at least two characters. For example, "a" clears the
        // shown list, while "ab" calls loadData with an empty list, clear, refresh, a progress
        // dialog and the callback set, so paging starts at "0".
        searchButton.setOnClickListener(view -> {
            String searchText = searchEditText.getText().toString();
            if (!TextUtils.isEmpty(searchText) && searchText.length() > 1) {
                loadData(new ArrayList<>(), mListType, true, true, true, true);
            } else {
                adapter.setItems(new ArrayList<DiscussionForumItem>());
                updateEmptyView();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ActivityNavigator.applyExitTransition(this);
    }

    /**
     * For the details request code, an OK reply with "objectlink" updates that item's stats in the
     * adapter, but only when both the returned id and module id are non-empty. For the other code,
     * an OK result reloads the list from the start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 14856) {
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        if (data.hasExtra("objectlink")) {
                            ArrayList liveStreamingPluggedItems = data.getParcelableArrayListExtra("objectlink");
                            DiscussionForumItem selectedItem = null;
                            if (data.hasExtra("object")) {
                                selectedItem = data.getParcelableExtra("object");
                            }
                            // This local mModuleId shadows the field and comes from the reply,
                            // defaulting to an empty string.
                            String mModuleId = data.hasExtra("moduleId") ? data.getStringExtra("moduleId") : "";
                            String mID = data.hasExtra("id") ? data.getStringExtra("id") : "";
                            if (adapter != null && !TextUtils.isEmpty(mID) && !TextUtils.isEmpty(mModuleId)) {
                                adapter.updateItemStats(mID, mModuleId, liveStreamingPluggedItems, selectedItem);
                            }

                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            } else if (requestCode == 14651) {
                if (resultCode == RESULT_OK) {
                    loadData(new ArrayList<DiscussionForumItem>(), mListType, true, true, true, true);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Always closes the progress dialog and spinner first. Non-empty results are appended to items
     * without repeats, and the whole list goes to the adapter with hasMore true. For example,
     * items [A, B] plus results [B, C] gives [A, B, C]. An empty result sets hasMore false and
     * leaves items untouched. isClearOldData is only logged here, since clearing happens in
     * loadData.
     */
    @Override
    public void onCompleteAction(ArrayList<DiscussionForumItem> discussionForumItems, int comingFrom, int comingFromVariant, boolean isClearOldData) {
        try {
            Logger.debug(TAG, " DiscussionForumItem Count : " + discussionForumItems.size());
            Logger.debug(TAG, " onCompleteAction comingFrom:" + comingFrom + " comingFromVarient:" + comingFromVariant + " clearOldData:" + isClearOldData);

            {
                AppUtils2.dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);

                if (discussionForumItems.size() > 0) {
                    if (adapter != null) {
                        for (int i = 0; i < discussionForumItems.size(); i++) {
                            if (!items.contains(discussionForumItems.get(i))) {
                                items.add(discussionForumItems.get(i));
                            }
                        }
                        adapter.setHasMore(true);
                        adapter.setItems(items);
                    }
                } else {
                    adapter.setHasMore(false);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
