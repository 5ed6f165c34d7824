/*
 * Lists the charts of one module and opens the chosen chart in a matching chart screen. onCreate
 * reads the launch extras, binds views and wires listeners, then creates the adapter, which starts
 * a ChartLoadTask. The task fetches a page in the background through fetchPosts, and
 * parseChartList turns the response's data array into ChartItem objects for the adapter, showing
 * the empty layout when there are none. openChart maps each item's chart type to one of four
 * screens. When the screen was opened from a notification, leaving it by back or home also starts
 * MotherActivity.
 */
package com.application.ui.activity;

import com.application.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.charts.BarChartActivity;
import com.application.ui.charts.BarChartActivityMultiDataset;
import com.application.ui.charts.PieChartActivity;
import com.application.ui.charts.StackedBarActivity;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.MenuItemHelper;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ChartItem;
import unnamed.ChartListAdapter;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.LoadingDialog;
import unnamed.Logger;

public class ChartListActivity extends BaseActivity {

    private static final String TAG = ChartListActivity.class.getSimpleName();
    /**
     * Stays "-1" unless the launch intent carries a moduleId extra. It feeds the title, the empty
     * texts, the request URL and the extras of started screens.
     */
    private String moduleId = "-1";
    private ChartListAdapter adapter;
    /**
     * fetchPosts reads this list to pick the timestamp for newer or older paging.
     */
    private ArrayList<ChartItem> chartItems = new ArrayList<ChartItem>();
    private Toolbar toolbar;
    private ImageView backButton, menuIcon;
    private AppCompatTextView titleView;
    private RecyclerView chartList;
    private LinearLayout emptyLayout;
    private AppCompatTextView emptyTitle;
    private AppCompatTextView emptyMessage;
    private AppCompatButton retryButton;

    /**
     * True when launched from a notification. In that case back, the toolbar back button and home
     * each start MotherActivity with this flag after finishing.
     */
    private boolean fromNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Order matters here. Extras are read before setupToolbar uses moduleId for the title, and
        // views are bound before the banner and listeners use retryButton. setupToolbar assigns
        // backButton before setupClickListeners, and the layout manager is set before
        // setupAdapter, which starts the first load.
        setContentView(R.layout.activity_chart_list);
        applyWindowSetup();
        readIntentExtras();
        bindViews();
        setupToolbar();
        onListReady();
        setupBanner();
        setupClickListeners();
        setupLayoutManager();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ChartListAdapter(this);
        chartList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first load starts only once the adapter is attached, since parseChartList hands its
        // results to the adapter.
        loadPosts();
    }

    private void setupLayoutManager() {
        try {
            LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
            chartList.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClickListeners() {
        try {
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadPosts();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finish only schedules closing, so the MotherActivity intent started
                    // afterwards still launches.
                    finish();
                    AppUtils.applyBackTransition(ChartListActivity.this);
                    if (fromNotification) {
                        Intent intent = new Intent(ChartListActivity.this,MotherActivity.class);
                        intent.putExtra("isFromNotification", fromNotification);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupBanner() {
        try {
            showBanner(retryButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts a ChartLoadTask that asks for newer items at position 0 and is not silent, so a
     * failure toasts the error message; when offline, only a toast is shown. From Honeycomb on the
     * task runs on THREAD_POOL_EXECUTOR, because plain execute() there queues tasks on a single
     * serial executor.
     */
    private void loadPosts() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                if (AppUtils.isHoneycombOrAbove()) {
                    new ChartLoadTask(false, true, 0, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
                } else {
                    new ChartLoadTask(false, true, 0, false).execute();
                }
            } else {
                Toast.makeText(this, getString(R.string.err_msg_no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void bindViews() {
        try {
            chartList = (RecyclerView) findViewById(R.id.grid_chart);
            emptyLayout = (LinearLayout) findViewById(R.id.layout_body_message);
            emptyTitle = (AppCompatTextView) findViewById(R.id.tv_empty_title);
            emptyMessage = (AppCompatTextView) findViewById(R.id.tv_empty_message);
            retryButton = (AppCompatButton) findViewById(R.id.btn_retry);
            setupEmptyState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs on the main thread from onPostExecute. A successful response with a data array becomes
     * one ChartItem per element, replaces the adapter's items and sets the empty state from their
     * count; for example, three elements give three items and hide the empty layout. A failed
     * response, or one without data, shows the empty layout and leaves the adapter's items as they
     * were.
     */
    private void parseChartList(final String result, final boolean loadingForward, final boolean shouldUpdateInMemory) {
        try {
            if (AppUtils2.isSuccessResponse(result)) {
                try {
                    JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                    if (jsonObject.has("data")) {
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                        ArrayList<ChartItem> chartItems = new ArrayList<ChartItem>();

                        JsonObject jobj = null;

                        for (int i = 0; i < jsonArray.size(); i++) {
                            jobj = jsonArray.get(i).getAsJsonObject();
                            ChartItem chartItem = new ChartItem();
                            chartItem.updateFrom(jobj);
                            chartItems.add(chartItem);
                        }

                        adapter.replaceItems(chartItems);

                        updateEmptyState(chartItems.size());
                    } else {
                        updateEmptyState(0);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            } else {
                updateEmptyState(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Picks the chart screen by a case-insensitive match on the type: MultiBar, Pie, StackBar or
     * SimpleBar. Any other type leaves intent null, and nothing is started. The whole item is
     * passed as the ChartData extra, so ChartItem has to be Parcelable or Serializable for this
     * putExtra call.
     */
    public void openChart(ChartItem chartItem) {
        Intent intent = null;
        try {
            if (chartItem.getChartType().equalsIgnoreCase("MultiBar")) {
                intent = new Intent(this, BarChartActivityMultiDataset.class);
            } else if (chartItem.getChartType().equalsIgnoreCase("Pie")) {
                intent = new Intent(this, PieChartActivity.class);
            } else if (chartItem.getChartType().equalsIgnoreCase("StackBar")) {
                intent = new Intent(this, StackedBarActivity.class);
            } else if (chartItem.getChartType().equalsIgnoreCase("SimpleBar")) {
                intent = new Intent(this, BarChartActivity.class);
            }
            if (intent != null) {
                intent.putExtra("ChartData", chartItem);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("isFromNotification", fromNotification);
                startActivity(intent);
                AppUtils.applyForwardTransition(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void onRefreshClicked() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * From Honeycomb on, the refresh item shows a custom action view. Clicks on such a view go to
     * that view's own listener rather than to onOptionsItemSelected, so the ripple layout forwards
     * them to onRefreshClicked. Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chart_list_acitivity_actions, menu);
        if (AppUtils.isHoneycombOrAbove()) {
            MenuItem itemCart = menu.findItem(R.id.action_refresh);
            if (itemCart != null) {
                final View cartBadgeLayout = MenuItemHelper.getActionView(itemCart);
                MaterialRippleLayout materialRippleLayout = cartBadgeLayout.findViewById(R.id.menu1_content);
                ProgressWheel progress = cartBadgeLayout.findViewById(R.id.progresswheel);
                menuIcon = (ImageView) cartBadgeLayout.findViewById(R.id.menu_icon);
                materialRippleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onRefreshClicked();
                    }
                });
            }
        }
        return true;
    }

    /**
     * Refresh, home and search are handled here and return true; other ids go to the superclass.
     * Home behaves like the toolbar back button, including the MotherActivity start after a
     * notification launch. Search opens SearchActivity filtered to this module.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            onRefreshClicked();
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            if (fromNotification) {
                Intent intent = new Intent(ChartListActivity.this,MotherActivity.class);
                intent.putExtra("isFromNotification", fromNotification);
                startActivity(intent);
            }
            return true;
        } else if (itemId == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("category", "mobcast");
            intent.putExtra("moduleFilter", true);
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onListReady() {

    }

    private void setupEmptyState() {

    }

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (AppCompatTextView) findViewById(R.id.tv_title);
            titleView.setText(AppUtils2.getModuleName(moduleId));
            backButton = (ImageView) findViewById(R.id.btn_back);
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A count of 0 or less puts the module name in the title and message and shows the empty
     * layout, while any positive count hides it. Only the empty layout changes; the list's
     * visibility is left alone.
     */
    private void updateEmptyState(int itemCount) {
        int visibility = View.GONE;
        if (itemCount <= 0) {
            emptyTitle.setText(getResources().getString(R.string.nothing_here) + " " + AppUtils2.getModuleName(moduleId));
            emptyMessage.setText(getResources().getString(R.string.looks_new) + " " + AppUtils2.getModuleName(moduleId) + ", it will show up here.");
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        emptyLayout.setVisibility(visibility);

    }

    /**
     * fromNotification defaults to false when the extra is missing, and moduleId is only replaced
     * when its key exists.
     */
    private void readIntentExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromNotification = bundle.getBoolean("isFromNotification", false);
                if (bundle.containsKey("moduleId")) {
                    moduleId = bundle.getString("moduleId");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the MotherActivity intent for
        // notification launches is started after it.
        super.onBackPressed();
        if (fromNotification) {
            Intent intent = new Intent(ChartListActivity.this,MotherActivity.class);
            intent.putExtra("isFromNotification", fromNotification);
            startActivity(intent);
        }
    }

    /**
     * Loads one page of charts. doInBackground calls fetchPosts off the main thread and records
     * whether the response counts as a success. onPostExecute, on the main thread, either parses
     * the response or, for a newer-items request that is not silent, toasts the error message
     * taken from the response.
     */
    public class ChartLoadTask extends AsyncTask<Void, Void, Void> {

        private LoadingDialog progressDialog;
        private boolean success = false;
        private String response;
        private boolean newer = false;
        private boolean silent = false;
        private int position;

        public ChartLoadTask(boolean refresh, boolean newer, int position, boolean silentLoading) {
            this.newer = newer;
            this.position = position;
            this.silent = silentLoading;
        }

        @Override
        public Void doInBackground(Void... data) {
            try {
                this.response = fetchPosts(newer, position);
                success = AppUtils2.isSuccessResponse(this.response);
            } catch (Exception e) {
                // An exception leaves success false, so onPostExecute takes the failure branch.
                Logger.error(TAG, e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (success) {
                    parseChartList(response, !newer, silent);
                } else {
                    // Failures of older-items requests are not reported; failures of newer-items
                    // requests show a toast unless the task is silent.
                    if (newer) {
                        if (!silent) AppUtils.showToast(ChartListActivity.this, AppUtils2.getErrorMessage(response));
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                if (chartItems == null) {
                    progressDialog = new LoadingDialog(ChartListActivity.this);
                    progressDialog.setMessage(ApplicationLoader.getInstance().getResources().getString(R.string.loading));
                    progressDialog.show();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    // Builds the page URL (newer than the first item or older than the last one) and requests it
    public String fetchPosts(boolean newer, int position) {
        // The base URL carries moduleId and then the user id. For newer items with a non-empty
        // list, the first item's timestamp and /newer are appended; with an empty list the bare
        // URL is requested. For older items the anchor is the last item when position is -1 and
        // the second to last otherwise, so with four items position -1 uses index 3 and any other
        // position uses index 2.
        try {
            String requestUrl = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            if (newer) {
                if (chartItems.size() > 0) {
                    requestUrl += "/" + chartItems.get(0).getTimestamp() + "/newer";
                }
            } else {
                if (chartItems != null) {
                    if (position != -1) {
                        requestUrl += "/" + chartItems.get(chartItems.size() - 2).getTimestamp() + "/older";
                    } else {
                        requestUrl += "/" + chartItems.get(chartItems.size() - 1).getTimestamp() + "/older";
                    }
                }
            }
            JSONObject object = new JSONObject();
            // The call returns the response string directly, so it blocks, which is why it runs
            // from doInBackground. On any exception this method returns null.
            String response = ApiClient.requestJsonObject(0, requestUrl, object, TAG, null, null);
            return response;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }
}
