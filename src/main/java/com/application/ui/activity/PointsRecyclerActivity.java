/*
 * Shows a list of point rules grouped under tag headers in a RecyclerView, read from a content
 * provider and refreshed by a network call. onCreate binds the views, then initViews shows the
 * stored rows (or fetches them in the foreground if none exist) and always starts a background
 * refresh. parseAndStorePoints writes the dashboard JSON and the points rows, and
 * showDelayedContent then re-reads them after a delay and rebuilds or notifies the adapter. The
 * points list is shared between readPointsFromDb, which refills it, and the adapter that displays
 * it. The progress wheel, the empty-state frame and the list are toggled by showEmptyMessage,
 * setupAdapterView and the fetch path.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Points;
import com.application.ui.view.ProgressWheel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.StickyHeaderDecoration;
import unnamed.ScreenTracker;
import unnamed.AppUtils;
import unnamed.ApiTask;
import unnamed.AdapterWrapper;
import unnamed.HeaderAdapterWrapper;
import unnamed.ThemeManager;
import unnamed.FadeItemAnimator;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.DashboardContract;
import unnamed.PointsContract;
import unnamed.PointsAdapter;

public class PointsRecyclerActivity extends BaseActivity {
    public static final String TAG = PointsRecyclerActivity.class.getSimpleName();
    public RecyclerView mRecyclerView;
    public Context mContext;
    public Toolbar mToolbar;
    public AppCompatTextView adapterLabel;
    /**
     * Flat display list that mixes "header" entries and "label" entries in screen order. The same
     * instance is handed to each new PointsAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    public ArrayList<Points> points = new ArrayList<>();
    public PointsAdapter adapter;
    public ImageView btnHome;
    public FrameLayout flEmpty;
    public AppCompatTextView tvNoDataTitle, tvNoDataMessage;
    public AppCompatButton tvHere;
    public LinearLayoutManager mLayoutManager;
    public com.application.ui.view.ProgressWheel progress;
    public LinearLayout llInfo;
    public AppCompatTextView range, points1;
    public View vLine;
    /**
     * Built only once. The null check in setupAdapterView keeps later adapter rebuilds from
     * stacking a second divider decoration.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Rebuilds points in two passes. The first query collects tag ids ordered by tag priority,
     * then tag id, keeping only rows whose tag name is non-empty, and removes duplicates in
     * first-seen order. The second pass queries each tag's rows ordered by field id and appends
     * one header followed by one label entry per row. Example: rows tagged A, A, B with A ranked
     * first give header A, label, label, header B, label. Any exception is logged and leaves the
     * list as far as it got.
     */
    public final void readPointsFromDb() {
        try {
            // The list is cleared rather than reassigned so an adapter already holding this
            // reference sees the new contents.
            if (points != null) {
                points.clear();
            }
            ArrayList<String> tagIds = new ArrayList<>();

            Cursor cursor = getContentResolver().query(PointsContract.CONTENT_URI, new String[]{"_id","_points_tag_id", "_points_tag_name", "_points_field_id"}, null, null, "_points_tag_priority ASC, _points_tag_id ASC");
            int tagIdIndex = cursor.getColumnIndex("_points_tag_id");
            int tagNameIndex = cursor.getColumnIndex("_points_tag_name");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if (!TextUtils.isEmpty(cursor.getString(tagNameIndex)))
                        tagIds.add(cursor.getString(tagIdIndex));
                } while (cursor.moveToNext());

                // LinkedHashSet drops repeated tag ids while keeping the priority order from the
                // query. For example, A, A, B, A becomes A, B.
                Set<String> uniqueTags = new LinkedHashSet<>();
                uniqueTags.addAll(tagIds);
                tagIds.clear();
                tagIds.addAll(uniqueTags);
            }

            if (cursor != null)
                cursor.close();

            // A tag whose query returns no rows adds no header, so every header shown has at least
            // one label under it.
            for (int i = 0; i < tagIds.size(); i++) {
                Cursor cursor1 = getContentResolver().query(PointsContract.CONTENT_URI, null, "_points_tag_id=?", new String[]{tagIds.get(i)}, "_points_field_id ASC");

                if (cursor1 != null && cursor1.getCount() > 0) {

                    cursor1.moveToFirst();

                    int tagIdIndex1 = cursor1.getColumnIndex("_points_tag_id");
                    int tagNameIndex1 = cursor1.getColumnIndex("_points_tag_name");
                    int fieldIdIndex = cursor1.getColumnIndex("_points_field_id");
                    int priorityIndex = cursor1.getColumnIndex("_points_priority");
                    int labelIndex = cursor1.getColumnIndex("_points_label");
                    int pointsIndex = cursor1.getColumnIndex("_points_value");

                    // All rows in this cursor share one tag id, so the first row's tag name labels
                    // the header for the whole group.
                    Points headerBean = new Points();
                    headerBean.setmLabel(cursor1.getString(tagNameIndex1));
                    headerBean.setmElementType("header");
                    points.add(headerBean);

                    do {
                        Points points1 = new Points();

                        // The field id serves as both the entry's id and its field id.
                        points1.setmId(cursor1.getString(fieldIdIndex));
                        points1.setmFieldId(cursor1.getString(fieldIdIndex));
                        points1.setmTagId(cursor1.getString(tagIdIndex));
                        points1.setmPriority(cursor1.getString(priorityIndex));
                        points1.setmLabel(cursor1.getString(labelIndex));
                        points1.setmTagId(cursor1.getString(tagIdIndex1));
                        points1.setmValue(cursor1.getString(pointsIndex));
                        points1.setmElementType("label");

                        points.add(points1);
                    } while (cursor1.moveToNext());
                }

                if (cursor1 != null)
                    cursor1.close();
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Only applies the toolbar theme. It needs mToolbar, so it must run after bindToolbar.
     */
    public final void syncLeaderboard() {
        try {
            ThemeManager themeManager = ThemeManager.getInstance(this);
            themeManager.applyToolbarTheme(this, this, mToolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * If the store holds any points row, rebuilds the list from it and shows either the list or
     * the empty state. If the store is empty, it starts a foreground fetch that shows the progress
     * wheel. Because initViews also calls fetchRules(true) right afterwards, an empty store leads
     * to two requests.
     */
    public final void loadStoredPoints() {
        try {
            Cursor cursor = getContentResolver().query(PointsContract.CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // readPointsFromDb can still yield an empty list when no stored row has a tag
                // name. That case shows the empty state.
                readPointsFromDb();
                if (points != null && points.size() > 0) {
                    setupAdapterView();
                } else {
                    showEmptyMessage();
                }
            } else {
                // false selects the foreground mode, so the progress wheel and any error message
                // are shown.
                fetchRules(false);
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * b true is a silent background refresh: no progress wheel, and failures or an offline state
     * show nothing. b false is a user-visible load that hides the list and empty frame while
     * waiting and shows the empty state plus a message on failure. A successful response goes to
     * parseAndStorePoints with the same flag.
     */
    public final void fetchRules(final boolean b) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                if (!b) {
                    progress.setVisibility(View.VISIBLE);
                    flEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                ApiTask apiTask = new ApiTask(PointsRecyclerActivity.this, false, "", null, "https://app.example/api/leaderboard/rules", 0, TAG);

                if (AppUtils.isHoneycombOrAbove()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    apiTask.execute();
                }

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                parseAndStorePoints(response, b);
                            } else {
                                if (!b) {
                                    showEmptyMessage();
                                    AppUtils.showMessage(PointsRecyclerActivity.this, AppUtils2.getErrorMessage(response));
                                }
                            }
                            // Runs after both success and failure, so the wheel is hidden even in
                            // background mode, where it was never shown.
                            progress.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            Logger.error(TAG, ex);
                        }
                    }
                });
            } else {
                if (!b) {
                    showEmptyMessage();
                    AppUtils.showMessage(PointsRecyclerActivity.this, getResources().getString(R.string.error_empty_input));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void processIntent() {
        try {
            getIntent();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run before syncLeaderboard and setClickListeners, which use mToolbar and btnHome.
     */
    public final void bindToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        adapterLabel = findViewById(R.id.adapter_label);
        adapterLabel.setText("Points System");
        btnHome = findViewById(R.id.btn_home);
        setSupportActionBar(mToolbar);
    }

    /**
     * Every view field is assigned before loadStoredPoints runs, because that call can reach
     * setupAdapterView or showEmptyMessage, which use them. The layout manager is also set before
     * any adapter is attached.
     */
    public final void initViews() {
        try {
            mContext = this;

            mRecyclerView = findViewById(R.id.recycle_recycler_view);
            flEmpty = findViewById(R.id.fl_empty);
            tvNoDataTitle = findViewById(R.id.tv_no_data_title);
            tvNoDataMessage = findViewById(R.id.tv_no_data_content);
            tvHere = findViewById(R.id.tv_see_all_rules);
            llInfo = findViewById(R.id.ll_info);
            vLine = findViewById(R.id.v_line);
            range = findViewById(R.id.range);
            points1 = findViewById(R.id.points);
            progress = findViewById(R.id.progress_bar);
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);

            loadStoredPoints();
            // This background refresh runs on every screen open, even when stored rows were just
            // shown, so the list can update once the response arrives.
            fetchRules(true);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * b selects the refresh path. With b true the stored "Points" dashboard row is updated and
     * every points row is deleted before reinserting. With b false the dashboard row is updated or
     * inserted and the points rows are likewise replaced.
     */
    public void parseAndStorePoints(String jsonResponse, boolean b) {
        try {

            // Returns before any stored data is touched, so a failed response leaves the previous
            // rows intact.
            if (!AppUtils2.isSuccessResponse(jsonResponse)) {
                return;
            }

            if (b) {
                Cursor cursor = getContentResolver().query(DashboardContract.CONTENT_URI, null, "_tag=?", new String[]{"Points"}, null);
                // When no "Points" dashboard row exists yet, the refresh path stores no dashboard
                // row. It still replaces the points below.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("_json"))) || jsonResponse.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("_json")))) {
                        // Stored response is empty or unchanged, nothing to refresh
                        cursor.close();
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("_json", jsonResponse);
                    values.put("_tag", "Points");
                    values.put("_timeStamp", System.currentTimeMillis());

                    getContentResolver().update(DashboardContract.CONTENT_URI, values, "_tag=?", new String[]{"Points"});
                }

                if (cursor != null)
                    cursor.close();
            } else {
                ContentValues values = new ContentValues();
                values.put("_json", jsonResponse);
                values.put("_tag", "Points");
                values.put("_timeStamp", System.currentTimeMillis());

                // update returns the number of rows changed. Zero means no "Points" dashboard row
                // exists, so one is inserted, which makes this an upsert.
                if (getContentResolver().update(DashboardContract.CONTENT_URI, values, "_tag=?", new String[]{"Points"}) == 0) {
                    getContentResolver().insert(DashboardContract.CONTENT_URI, values);
                }
            }
            // Every stored points row is removed before the new ones are inserted, so rules
            // missing from the new response disappear. If parsing throws after this line, the
            // exception is logged and the store keeps only the rows inserted before the failure.
            getContentResolver().delete(PointsContract.CONTENT_URI, null, null);

            // The response must be an object with a "data" array of rules and a "meta" object
            // holding a "Tags" array. A missing key throws into the outer catch.
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                ContentValues cv = new ContentValues();

                cv.put("_points_field_id", object.getString("ActivityID"));
                cv.put("_points_label_activity", object.getString("ActivityName"));
                cv.put("_points_label", object.getString("DisplayName"));
                cv.put("_points_module_id", object.getString("ModuleID"));
                cv.put("_points_action_id", object.getString("ActionID"));
                cv.put("_points_value", object.getString("Points"));
                cv.put("_points_tag_id", object.getString("TagID"));

                // The two flags sit in their own try, so a rule without them is still inserted. If
                // the first flag is missing, the second is not stored either.
                try {
                    cv.put("_points_is_depend_broadcast", object.getString("IsDependentOnBroadcast").equalsIgnoreCase("true") ? "true" : "false");
                    cv.put("_points_is_multiple_allowed", object.getString("IsMultipleAllowed").equalsIgnoreCase("true") ? "true" : "false");
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

                getContentResolver().insert(PointsContract.CONTENT_URI, cv);
            }

            JSONObject meta = jsonObject.getJSONObject("meta");
            JSONArray tags = meta.getJSONArray("Tags");

            // Rows from "data" carry only a tag id, so each tag's name and priority are written
            // onto every row with that id. Rows whose tag id has no entry here keep an empty tag
            // name and are skipped by readPointsFromDb.
            for (int i = 0; i < tags.length(); i++) {
                JSONObject object = tags.getJSONObject(i);

                ContentValues cv = new ContentValues();
                cv.put("_points_tag_name", object.getString("TagName"));
                cv.put("_points_tag_priority", object.getString("Priority"));

                getContentResolver().update(PointsContract.CONTENT_URI, cv, "_points_tag_id=?", new String[]{object.getString("TagID")});
            }


            showDelayedContent();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    /**
     * After 1000 ms, re-reads the store and then either notifies the whole range of the existing
     * adapter or builds the adapter and registers the click listeners. When loadStoredPoints finds
     * rows, it has already set adapter, so the notify branch is the one that runs.
     */
    public void showDelayedContent() {
        try {
            AppUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadStoredPoints();

                        if (adapter != null) {
                            applyAdapterRange(-1, true);
                        } else {
                            setupAdapterView();
                            initActions();
                        }

                        // Covers the case where the list was hidden by a foreground fetch or by
                        // the empty state.
                        if (mRecyclerView.getVisibility() == View.GONE) {
                            flEmpty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * tvHere starts a foreground fetch, which shows the progress wheel and reports errors. btnHome
     * behaves like the back button.
     */
    public final void setClickListeners() {
        try {
            tvHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchRules(false);
                }
            });

            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * The info row and divider are hidden together with the list, so the empty frame shows alone.
     */
    public final void showEmptyMessage() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            flEmpty.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            llInfo.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);

            tvNoDataTitle.setText(getResources().getString(R.string.empty_title_prefix) + " Points System");
            tvNoDataMessage.setText(getResources().getString(R.string.empty_message_prefix) + " Points System, it will show up here.");
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * Only applies the shared button theme to tvHere. It does not change the button's visibility.
     */
    public final void hideRulesButton() {
        try {
            applyButtonTheme(tvHere);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Creates a new PointsAdapter on the shared points list each time it is called. On the version
     * check it wraps the adapter twice, so mRecyclerView.getAdapter() returns the outer wrapper
     * rather than the PointsAdapter.
     */
    public final void setupAdapterView() {
        try {
            if (adapter != null) {
                adapter = null;
            }

            adapter = new PointsAdapter(mContext, points);

            mRecyclerView.setItemAnimator(new FadeItemAnimator());
            mRecyclerView.setHasFixedSize(false);

            if (AppUtils.isHoneycombOrAbove()) {

                AdapterWrapper adapterWrapper = new AdapterWrapper(adapter);

                HeaderAdapterWrapper headerAdapterWrapper = new HeaderAdapterWrapper(adapterWrapper);

                mRecyclerView.setAdapter(headerAdapterWrapper);
            } else {
                mRecyclerView.setAdapter(adapter);
            }

            // The decoration uses the adapter as its visibility provider, which decides where the
            // divider lines are drawn.
            if (itemDecoration == null) {
                StickyHeaderDecoration.Builder builder = new StickyHeaderDecoration.Builder(mContext)
                        .setColor(-1)
                        .setSizeResId(R.dimen.list_divider_height)
                        .setVisibilityProvider(adapter);

                itemDecoration = builder.build();
                mRecyclerView.addItemDecoration((StickyHeaderDecoration) itemDecoration);
            }

            // The info row, divider and bold typefaces are set only when switching from a hidden
            // list. A list that is already visible keeps its current state.
            if (mRecyclerView.getVisibility() == View.GONE) {
                flEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                llInfo.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);

                range.setTypeface(range.getTypeface(), Typeface.BOLD);
                points1.setTypeface(points1.getTypeface(), Typeface.BOLD);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Called from onCreate and again from showDelayedContent when no adapter existed. Setting the
     * listeners again replaces the earlier ones.
     */
    public final void initActions() {
        hideRulesButton();
        setClickListeners();
    }

    /**
     * Posts the notification to a Handler so it runs after the current work on this thread's
     * looper. The cases are: (position, true) changes one item; (-1, true) changes the whole
     * range; (position, false) removes one item only when 0 < position <= count; (-1, false)
     * changes the whole range if there are items. Example: with 5 items, (3, false) removes item
     * 3, while (0, false) does nothing.
     */
    public final void applyAdapterRange(final int insertedPosition, final boolean isInsertion) {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (insertedPosition != -1 && isInsertion) {
                            if (mRecyclerView.getAdapter().getItemCount() >= insertedPosition) {
                                mRecyclerView.getAdapter().notifyItemChanged(insertedPosition);
                            }
                        } else if (insertedPosition == -1 && isInsertion) {
                            mRecyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (insertedPosition != -1 && !isInsertion) {
                            if (mRecyclerView.getAdapter().getItemCount() >= insertedPosition && insertedPosition > 0) {
                                mRecyclerView.getAdapter().notifyItemRemoved(insertedPosition);
                            }
                        } else {
                            if (adapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    /**
     * finish runs after super, and then the back transition is applied.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            finish();
            AppUtils.applyBackTransition(PointsRecyclerActivity.this);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * The layout must be set first, because every later step looks up views from it. The toolbar
     * is bound before initViews and syncLeaderboard, which rely on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_recycler);
        try {
            applyWindowSetup();
            bindToolbar();
            processIntent();
            initViews();
            syncLeaderboard();
            initActions();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item uses the same back handling as the hardware button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Records a screen view on every resume, including returns from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Points", PointsRecyclerActivity.this);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

}
