/*
 * Shows one module's grievances as a list that is read from a local content provider and refreshed
 * from a web API. onCreate reads the module id from the intent, then sets up the toolbar and then
 * the views. That order matters because setClickListeners uses backButton, which initToolbar
 * assigns. Each resume, swipe or retry calls fetchGrievances, whose callback replaces the module's
 * stored rows and tags through storeGrievances and then rebuilds the shared grievances list from
 * the database. updateListState then shows either the list or the empty view, and it either builds
 * the adapter once or posts a full refresh.
 */
package com.application.ui.activity;

import com.application.R;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.Grievance;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.ApplicationLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.GrievanceAdapter;
import unnamed.GrievanceContract;
import unnamed.Logger;
import unnamed.GrievanceTagsContract;

/**
 * setToolbar and applyWindowSetup are not defined in this class, so they come from BaseActivity or
 * one of its parents.
 */
public class GrievancesActivity extends BaseActivity {


    public Toolbar toolbar;
    public ImageView backButton;

    public AppCompatTextView titleText;
    public Intent intent;

    public ObservableRecyclerView recyclerView;
    public AppCompatTextView emptyMessageText, emptyTitleText;
    public FrameLayout emptyView;
    public FloatingActionButton addGrievanceButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppCompatButton retryButton;

    public static final String TAG = GrievancesActivity.class.getSimpleName();

    public GrievanceAdapter grievanceAdapter;

    /**
     * This one list instance is handed to the adapter. readGrievancesFromDatabase clears and
     * refills it in place, and it is never reassigned here, so after a reload the adapter only
     * needs a notify call.
     */
    public ArrayList<Grievance> grievances = new ArrayList<Grievance>();

    /**
     * Only the first onResume shows the progress dialog. Later resumes, such as returning from the
     * chat or create screens, refresh without it.
     */
    public boolean isFirstLoad = true;

    /**
     * Taken from the intent extra and used to filter every query and delete on grievance rows, and
     * as a segment of the API path. It stays null if the extra is absent.
     */
    public String moduleId;


    /**
     * Builds each Grievance from five columns. The column names must match the ones
     * storeGrievances writes, including greivance_id spelled as it is there. The time field comes
     * from chat_timestamp, which can be null because that column is only written when the server
     * sent a last chat time.
     */
    public final void readGrievancesFromDatabase() {
        try {
            // Rows are filtered to the current module and sorted newest first. The list is cleared
            // before reading, so an empty result leaves an empty list.
            Cursor cursor = getContentResolver().query(GrievanceContract.CONTENT_URI, null, "grievance_module_id=?", new String[]{moduleId}, "unix_timestamp DESC");
            if (grievances != null && grievances.size() > 0) {
                grievances.clear();
            }
            // The getCount check keeps moveToFirst and the do-while from reading an empty cursor.
            // The do-while reads the first row before it advances.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Grievance grievance = new Grievance();
                    grievance.setmChatResponse(cursor.getString(cursor
                            .getColumnIndex("chat_response")));
                    grievance.setmGrievanceId(cursor.getString(cursor
                            .getColumnIndex("greivance_id")));
                    grievance.setmTitle(cursor.getString(cursor
                            .getColumnIndex("grievance_tag")));
                    grievance.setmTime(cursor.getString(cursor
                            .getColumnIndex("chat_timestamp")));
                    grievance.setmGrievanceStatus(cursor.getString(cursor
                            .getColumnIndex("grievance_status")));

                    grievances.add(grievance);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // This runs even when no rows were read, so an emptied module switches to the empty
            // view.
            updateListState();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void setupSwipeRefresh() {
        try {
            // Sets the five colours the refresh spinner cycles through.
            swipeRefreshLayout.setColorSchemeColors(
                    Color.parseColor("#FD3F1F"),
                    Color.parseColor("#FFCD00"),
                    Color.parseColor("#8F46AD"),
                    Color.parseColor("#02B86B"),
                    Color.parseColor("#008CED"));

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Swipe already shows the spinner, but retry does not. Setting it here lets
                    // the fetch callback's isRefreshing check stop it on both paths.
                    swipeRefreshLayout.setRefreshing(true);
                    fetchGrievances(true);
                }
            });

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchGrievances(true);
                }
            });

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Inserts the tags depth first, so each parent row goes in before its children. getString
     * throws JSONException when a key is missing, which ends the loop at that level. Tags already
     * inserted stay in the table.
     */
    public final void storeTags(JSONArray tags) {
        try {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tagObject = tags.getJSONObject(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("tag_id", tagObject.getString("TagID"));
                contentValues.put("tag_name", tagObject.getString("TagName"));
                contentValues.put("parent_tag_id", tagObject.getString("ParentTagID"));
                String priority = tagObject.getString("ParentTagID");
                // For a JSON null, getString returns the text "null". That case, and an empty
                // string, are stored as priority "0".
                if (TextUtils.isEmpty(priority) || priority.equalsIgnoreCase("null")) {
                    priority = "0";
                }
                contentValues.put("priority", priority);
                getContentResolver().insert(GrievanceTagsContract.CONTENT_URI, contentValues);
                // Nested tags are stored recursively
                Object childObject = tagObject.opt("Children");
                if (childObject != null) {
                    // A JSON null Children value comes back from opt as a non-null object whose
                    // text is "null". This check stops recursion into it.
                    if (!childObject.toString().equalsIgnoreCase("null")) {
                        JSONArray children = tagObject.optJSONArray("Children");
                        storeTags(children);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * The response is parsed before anything is deleted, so a malformed body throws here and
     * leaves the stored rows untouched. After a good parse, this module's rows are always deleted,
     * even when "data" is missing, and in that case the list ends up empty.
     */
    public final void storeGrievances(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            getContentResolver().delete(GrievanceContract.CONTENT_URI, "grievance_module_id=?", new String[]{moduleId});
            if (jsonArray != null) {
                // An item without a TagID or StatusID object throws inside this try, which ends
                // the loop. The rows inserted before it stay.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mainObject = jsonArray.getJSONObject(i);
                        String id = mainObject.optString("BroadcastID");
                        String tag = mainObject.optJSONObject("TagID").optString("TagName");
                        String grievanceStatus = mainObject.optJSONObject("StatusID").optString("StatusValue");
                        // The one timestamp is stored as both created_on and unix_timestamp, and
                        // unix_timestamp is the sort key for readGrievancesFromDatabase.
                        String time = mainObject.optString("UnixTimestamp");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("greivance_id", id);
                        contentValues.put("grievance_module_id", mainObject.optString("ModuleID"));
                        contentValues.put("grievance_tag", tag);
                        contentValues.put("grievance_tag_id", mainObject.optJSONObject("TagID").optString("TagID"));
                        contentValues.put("created_on", time);
                        contentValues.put("grievance_status", grievanceStatus);
                        contentValues.put("grievance_visible_status", mainObject.optJSONObject("StatusID").optString("VisibleStatus"));
                        contentValues.put("grievance_status_id", mainObject.optJSONObject("StatusID").optString("StatusID"));
                        contentValues.put("unix_timestamp", time);
                        contentValues.put("grievance_is_read_admin", mainObject.optBoolean("UnreadByEmployee"));
                        contentValues.put("grievance_is_read_user", mainObject.optBoolean("UnreadByAdmin"));
                        contentValues.put("chat_response", mainObject.optString("LastChat"));
                        String lastChatTime = mainObject.optString("LastChatTimestamp");
                        // When LastChatTimestamp is empty or the text "null", chat_timestamp is
                        // left out of the insert, and the list item then has no time.
                        if (!TextUtils.isEmpty(lastChatTime) && !lastChatTime.equalsIgnoreCase("null")) {
                            String finalTime = AppUtils2.formatTimestamp(lastChatTime);
                            contentValues.put("chat_timestamp", finalTime);
                        }
                        getContentResolver().insert(GrievanceContract.CONTENT_URI, contentValues);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
            // Tags are wiped for all modules, but only when meta.Tags is present. If it is absent,
            // the existing tags are kept.
            JSONObject jsonObject1 = jsonObject.optJSONObject("meta");
            if (jsonObject1 != null) {
                JSONArray jsonArray1 = jsonObject1.optJSONArray("Tags");
                if (jsonArray1 != null) {
                    // Clear all tags
                    getContentResolver().delete(GrievanceTagsContract.CONTENT_URI, null, null);
                    storeTags(jsonArray1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                // This has to be read before initToolbar and initViews, which use it for the title
                // and the empty-state texts.
                moduleId = intent.getStringExtra("moduleId");
                if(intent.hasExtra("IsFilterEnabled")){
                    String isFilterEnabled = intent.getStringExtra("IsFilterEnabled");
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }


    public final void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleText = (AppCompatTextView) findViewById(R.id.title);
            // The title shows the module name looked up from moduleId, not a fixed string.
            titleText.setText(AppUtils2.getModuleName(moduleId));
            backButton = (ImageView) findViewById(R.id.iconBackButton);
            setToolbar(toolbar);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void initViews() {
        try {
            recyclerView = (ObservableRecyclerView) findViewById(R.id.list);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            addGrievanceButton = (FloatingActionButton) findViewById(R.id.buttonAdd);
            emptyTitleText = (AppCompatTextView) findViewById(R.id.emptyTitle);
            emptyMessageText = (AppCompatTextView) findViewById(R.id.emptyMessage);
            emptyView = (FrameLayout) findViewById(R.id.emptyView);
            retryButton = (AppCompatButton) findViewById(R.id.buttonRetry);
            // Both empty-state texts include the module name, so moduleId must already be set.
            emptyTitleText.setText(getResources().getString(R.string.emptyGrievanceTitle) + " " + AppUtils2.getModuleName(moduleId));
            emptyMessageText.setText("When you'll add " + AppUtils2.getModuleName(moduleId) + ", it will show up here.");
            // setupSwipeRefresh and setClickListeners need the views found above.
            // setClickListeners also needs backButton, which initToolbar sets.
            setupSwipeRefresh();
            setClickListeners();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void setClickListeners() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish is called before the back transition is applied.
                    finish();
                    AppUtils.applyBackTransition(GrievancesActivity.this);
                }
            });
            addGrievanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The create screen opens only when the network is available. It receives
                    // moduleId so the new grievance belongs to this module. Without a network, a
                    // toast is shown instead.
                    if (AppUtils2.isNetworkAvailable()) {
                        Intent intent = new Intent(GrievancesActivity.this, GrievanceCreateActivity_.class);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        AppUtils.applyForwardTransition(GrievancesActivity.this);
                    } else {
                        AppUtils.showToast(GrievancesActivity.this, getResources().getString(R.string.msg_no_internet));
                    }

                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void updateListState() {
        try {
            // These two lines always show exactly one of the list and the empty view: the list
            // when it has items, the empty view when it is null or empty.
            recyclerView.setVisibility(grievances != null && grievances.size() > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(grievances == null || grievances.size() == 0 ? View.VISIBLE : View.GONE);
            if (grievances != null && grievances.size() > 0) {
                // The adapter is built on the first non-empty load. Later loads post a whole-list
                // change with position -1 and isDataChanged true, which leads to
                // notifyDataSetChanged.
                if (grievanceAdapter == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    grievanceAdapter = new GrievanceAdapter(this, grievances);
                    recyclerView.setAdapter(grievanceAdapter);
                } else {
                    notifyAdapterChanged(-1, true);
                }
                // The click listener is set again on every non-empty update. The position indexes
                // grievances directly, which is valid because the adapter was built from that same
                // list.
                grievanceAdapter.setOnItemClickListener(new GrievanceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (AppUtils2.isNetworkAvailable()) {
                            Intent intent = new Intent(GrievancesActivity.this, GrievanceChatActivity.class);
                            intent.putExtra("id", grievances.get(position).getmGrievanceId());
                            // The chat screen gets the id, status, time and moduleId of the tapped
                            // item, but only when the network is available.
                            intent.putExtra("statusChat", grievances.get(position).getmGrievanceStatus());
                            intent.putExtra("statusTime", grievances.get(position).getmTime());
                            intent.putExtra("moduleId", moduleId);
                            startActivity(intent);
                            AppUtils.applyForwardTransition(GrievancesActivity.this);
                        } else {
                            AppUtils.showToast(GrievancesActivity.this, getResources().getString(R.string.msg_no_internet));
                        }
                    }
                });
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void fetchGrievances(boolean showProgress) {
        try {
            // The path is built from moduleId and the stored user id. A null moduleId would be
            // joined into the path as the text "null".
            String url = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            final ApiTask apiTask = new ApiTask(GrievancesActivity.this, showProgress, getString(R.string.please_wait), null, url, 0, TAG);
            apiTask.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        // On success, the server data replaces the stored rows, and then the list
                        // reloads from the database.
                        if (AppUtils2.isSuccessResponse(response)) {
                            storeGrievances(response);
                            readGrievancesFromDatabase();
                        } else {
                            try {
                                // On failure, the cached rows are still shown, and any non-empty
                                // Message from the server appears as a toast.
                                readGrievancesFromDatabase();
                                JSONObject object = new JSONObject(response);
                                String message = object.optString("Message");
                                if (!TextUtils.isEmpty(message)) {
                                    AppUtils.showToast(GrievancesActivity.this, object.optString("Message"));
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e.getMessage());
                            }
                        }
                        // This runs after both branches so the swipe or retry spinner stops
                        // whatever the result was.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
            apiTask.execute();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try block so every findViewById call in the setup methods
        // has views to find.
        setContentView(R.layout.activity_grievances);
        try {
            applyWindowSetup();
            readIntentExtras();
            initToolbar();
            initViews();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Every resume fetches again, so changes made on the create or chat screens show up on
            // return. Only the first resume passes true to show progress.
            fetchGrievances(isFirstLoad);
            isFirstLoad = false;
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Posts the adapter update to the next main-loop pass. Position -1 means the whole list;
     * isDataChanged chooses between a change and a different
     * single-item notification.
     */
    public final void notifyAdapterChanged(final int position, final boolean isDataChanged) {
        try {
            // The Handler is created on the calling thread, which is the main thread for every
            // caller here. run therefore executes after the current main-loop work ends.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Example: updateListState passes (-1, true), which skips this branch and
                        // reaches notifyDataSetChanged below.
                        if (position != -1 && isDataChanged) {
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && isDataChanged) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else if (position != -1 && !isDataChanged) {

                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else {
                            // This last branch handles (-1, false). It marks every item as changed
                            // and returns early when the adapter is empty, so no zero-length range
                            // is sent.
                            if (grievanceAdapter.getItemCount() <= 0) {
                                return;
                            }
                            recyclerView.getAdapter().notifyItemRangeChanged(0, grievanceAdapter.getItemCount());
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

}
