/*
 * Shows a list of attendance events for one module and opens a QR scanner for the event the user
 * taps. On each resume, loadEvents either fetches JSON in LoadEventsTask or, when offline, reads
 * the copy cached under "eventAttendance". parseEvents turns that JSON into Event objects, sorts
 * them newest first and swaps them into the shared events list. scheduleRefresh then, one second
 * later, builds the adapter on the first load or notifies the existing one, and makes the list
 * visible. The progress wheel, the empty layout and the list are switched between these steps so
 * that usually only one of them shows.
 */
package com.application.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Event;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AdapterWrapper;
import unnamed.ApiClient;
import unnamed.AttendanceAdapter;
import unnamed.BaseActivity;
import unnamed.CacheStore;
import unnamed.FadeItemAnimator;
import unnamed.HeaderAdapterWrapper;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ScreenTracker;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;

/**
 * Item click handling depends on the adapter, which is only created after the first successful
 * load, so the item listener is wired from scheduleRefresh rather than from onCreate.
 */
public class EventAttendanceRecyclerActivity extends BaseActivity{
    private static final String TAG = EventAttendanceRecyclerActivity.class.getSimpleName();
    private ImageView backButton;
    private ObservableRecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private AppCompatTextView titleView,emptyTitleView,emptyMessageView;
    private String moduleId;
    private AppCompatButton retryButton;
    private ProgressWheel progressWheel;
    private Toolbar toolbar;
    private LinearLayoutManager layoutManager;
    private AttendanceAdapter adapter;
    private Context context;
    /**
     * Debounce state for item taps; lastClickTime starts at 0, so the first tap always passes the
     * 600 ms check.
     */
    private long lastClickTime, currentClickTime;
    /**
     * Mutated only in place (clear and addAll) and never reassigned, so anything holding this list
     * reference sees each reload.
     */
    private ArrayList<Event> events=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_attendance_recycler);
        bindHeaderViews();
        // Must run before bindToolbarViews, which uses moduleId to look up the toolbar title.
        readModuleIdExtra();
        bindToolbarViews();
        bindViews();
        setupToolbarHelper();
        // Asks for the camera up front; openQrScanner asks again if the permission is still
        // missing when a row is tapped.
        requestCameraPermission();
    }

    private void setupToolbarHelper() {
        try {
            ThemeManager.getInstance(EventAttendanceRecyclerActivity.this).applyToolbarThemeAlt(this, this, toolbar);
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Uses request code 13, the same code that openQrScanner uses and that
     * onRequestPermissionsResult switches on.
     */
    private void requestCameraPermission(){
        try {
            // Runtime permission checks only run from Marshmallow on; older versions skip straight
            // past.
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(EventAttendanceRecyclerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(EventAttendanceRecyclerActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 13);
                }
            }
        } catch (Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * If the intent has no "moduleId" extra, moduleId stays null and is still used in the title,
     * the request URL and the empty-state text.
     */
    private void readModuleIdExtra() {
        try {
            Intent intent = getIntent();
            if(intent != null) {
                moduleId = intent.getStringExtra("moduleId");
            }
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    private void bindToolbarViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.titleView = findViewById(R.id.toolbarTitle);
        titleView.setText(AppUtils2.getModuleTitle(this.moduleId));
        this.backButton = findViewById(R.id.headerBackButton);
        setToolbar(this.toolbar);
    }

    /**
     * Leaves the screen in its loading state: progress wheel shown, list and empty layout hidden
     * until a load finishes.
     */
    private void bindViews() {
        context=this;
        FrameLayout contentRoot = findViewById(R.id.eventAttendanceCoverFrameLayout);
        recyclerView=findViewById(R.id.eventAttendanceRecyclerView);
        emptyLayout=findViewById(R.id.emptyLayout);
        emptyTitleView=findViewById(R.id.emptyTitle);
        emptyMessageView=findViewById(R.id.emptySubWithButton);
        retryButton=findViewById(R.id.emptyCenterRetryButton);
        progressWheel = findViewById(R.id.progressWheel);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        progressWheel.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the network fetch off the main thread; response and success are written in
     * doInBackground and read in onPostExecute on the main thread.
     */
    public class LoadEventsTask extends AsyncTask<Void, Void, Void> {

        private String response;
        /**
         * Stays false if fetching or checking throws, so any exception ends in the empty state and
         * an error toast.
         */
        private boolean success = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                response = fetchAttendanceJson();
                success = AppUtils2.isSuccessResponse(response);
            } catch(Exception exception) {
                Logger.error(TAG, exception);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // On success parseEvents checks the response again, caches it, and hands the UI
                // update to scheduleRefresh.
                if(success) {
                    parseEvents(response);
                } else {
                    showEmptyState();
                    AppUtils.showToast(EventAttendanceRecyclerActivity.this, AppUtils2.getErrorMessage(response));
                }
                // Hides the wheel in both branches, even though on success the list is only shown
                // one second later by scheduleRefresh.
                progressWheel.setVisibility(View.GONE);
            } catch(Exception exception) {
                Logger.error(TAG, exception);
            }
        }
    }
    /**
     * Returns the raw response text, or null when building the URL or the request throws.
     */
    public String fetchAttendanceJson() {
        String response = null;
        try {
            JSONObject requestBody = new JSONObject();

            // The URL path joins the screen's moduleId and the stored user id, for example
            // posts/7/42 for module 7 and user 42.
            String apiUrl = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            response = ApiClient.requestJsonObject(0, apiUrl, requestBody, TAG, null, null);
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
        return response;
    }
    /**
     * Returns without changing anything if the response is not a success. Any missing field in any
     * entry throws, so the events list keeps its previous contents.
     */
    public void parseEvents(String response) {
        try {
            if(AppUtils2.isSuccessResponse(response)) {
                // Saved before parsing so that loadEvents can show this data offline; the offline
                // path writes the same text back again.
                CacheStore.putString(this, "eventAttendance", response);

                JSONObject mainObject = new JSONObject(response);
                JSONArray dataArray = mainObject.getJSONArray("data");

                // The events are parsed into a fresh list that replaces the shown one only after
                // the whole response has been read. The contains check drops duplicates within
                // this response, as judged by Event's equals.
                ArrayList<Event> parsedEvents = new ArrayList<>();

                // Every entry must have BroadcastID, SentDate, SentTime, ExpiryDate, ExpiryTime,
                // Title, By, the four counts, StartDate, StartTime and UnixTimestamp; only
                // ModuleID is optional.
                for(int i = 0; i < dataArray.length(); i++) {
                    JSONObject mapObject = dataArray.getJSONObject(i);

                    String broadcastId = mapObject.getString("BroadcastID");
                    // "-1" marks an entry with no ModuleID; openQrScanner replaces it with the
                    // screen's own moduleId.
                    String moduleId = "-1";
                    if (mapObject.has("ModuleID")){
                        moduleId = mapObject.getString("ModuleID");
                    }
                    String sentDate = mapObject.getString("SentDate");
                    String sentTime = mapObject.getString("SentTime");
                    String expiryDate = mapObject.getString("ExpiryDate");
                    String expiryTime = mapObject.getString("ExpiryTime");

                    Event event = new Event();

                    event.setBroadcastID(broadcastId);
                    event.setModuleID(moduleId);
                    event.setTitle(mapObject.getString("Title"));
                    event.setBy(mapObject.getString("By"));
                    event.setTotalPresent(mapObject.getString("TotalPresent"));
                    event.setTotalInvited(mapObject.getString("TotalInvited"));
                    event.setTotalGoing(mapObject.getString("TotalGoing"));
                    event.setViewCount(mapObject.getString("ViewCount"));
                    event.setSentDate(sentDate);
                    // The sent time is set from sentTime; expiryDate and expiryTime are
                    // read but not stored. getString still throws if any of them is absent, which
                    // aborts the whole parse.
                    event.setSentTime(sentTime);
                    event.setStartDate(mapObject.getString("StartDate"));
                    event.setStartTime(mapObject.getString("StartTime"));
                    event.setUnixTimestamp(mapObject.getString("UnixTimestamp"));
                    event.setType("attendance");

                    // With the list-based contains check, each entry is compared against every
                    // event kept so far.
                    if(!parsedEvents.contains(event)) {
                        parsedEvents.add(event);
                    }
                }

                // Newest first: events with timestamps 100, 300 and 200 end up in the order 300,
                // 200, 100.
                Collections.sort(parsedEvents, new EventTimeComparator());

                // The visible list is only touched here, after every entry has parsed, so a
                // failure part-way leaves the old list on screen.
                events.clear();
                events.addAll(parsedEvents);
                // Notifies the adapter the RecyclerView holds, which is the wrapper on Lollipop
                // and later; the local adapter is only used as a null check.
                if(adapter != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                // The UI update is delayed one second through runDelayed. An existing adapter
                // has already been notified of the new list above.
                scheduleRefresh(0, "eventAttendance");
            }
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Acts only when componentJson equals "eventAttendance", ignoring case; any other value does
     * nothing.
     */
    public void scheduleRefresh(int whichType, String componentJson) {
        try {
            if(componentJson.equalsIgnoreCase("eventAttendance")) {
                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first successful load builds the adapter and wires the listeners.
                        // Later loads reuse it and only notify a full data set change, because it
                        // holds the same events list.
                        if(adapter != null) {
                            updateAdapterItem(-1, true);
                        } else {
                            setupRecyclerView();
                            setupAll();
                        }

                        // The visibility swap only happens while the list is hidden, so a reload
                        // of a list already on screen leaves the views as they are.
                        if(recyclerView.getVisibility() == View.GONE) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressWheel.setVisibility(View.GONE);
                        }
                    }
                }, 1000L);
            }
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }
    /**
     * Takes an index into events, as passed to the item click listener.
     */
    private void openQrScanner(int position) {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(EventAttendanceRecyclerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(EventAttendanceRecyclerActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 13);
                    // Without the permission no scanner opens; the user has to tap the row again
                    // after granting it.
                    return;
                }
            }
            Intent intent = new Intent(EventAttendanceRecyclerActivity.this, QRCodeScannerActivity.class);
            // The extras id, title and moduleId are all read from the tapped event at the same
            // index.
            intent.putExtra("id", events.get(position).getBroadcastID());
            intent.putExtra("title", events.get(position).getTitle());
            // Events without their own module id fall back to this screen's module
            intent.putExtra("moduleId", events.get(position).getModuleID().equalsIgnoreCase("-1") ? moduleId : events.get(position).getModuleID());
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }
    /**
     * With a network connection, the cache is not read here; it is only written again by
     * parseEvents after a successful fetch.
     */
    private void loadEvents() {
        try {
            if(AppUtils2.isNetworkAvailable()) {
                if(AppUtils.isLollipopOrLater()) {
                    // On Lollipop and later the task runs on the shared thread pool, so it can run
                    // alongside other AsyncTasks instead of waiting in the serial queue.
                    new LoadEventsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    new LoadEventsTask().execute();
                }
            } else {
                // Offline, the last successful response is parsed as if freshly fetched, including
                // the one-second delayed refresh.
                String response = CacheStore.getString(this, "eventAttendance");
                if(TextUtils.isEmpty(response)) {
                    showEmptyState();
                    AppUtils.showToast(EventAttendanceRecyclerActivity.this, getResources().getString(R.string.text_no_internet));
                } else {
                    parseEvents(response);
                }
            }
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }
    /**
     * Runs on every resume through setupAll, replacing the listeners each time rather than adding
     * to them.
     */
    private void setupClickListeners() {
        try {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvents();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    AppUtils.applyBackTransition(EventAttendanceRecyclerActivity.this);
                }
            });
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Also used when a fetch fails, so a failed request shows the same "you haven't created" text
     * as an empty module.
     */
    private void showEmptyState() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);

            // Joins the resource text and the module title with a space, for example the string
            // value, a space, then the module title.
            emptyTitleView.setText(getResources().getString(R.string.you_havent_created) + " " + AppUtils2.getModuleTitle(moduleId));
            emptyMessageView.setText(getResources().getString(R.string.you_havent_created_event) + " " + AppUtils2.getModuleTitle(moduleId) + ", it will show up here.");
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }
    private void setupOptionalViews() {
    }

    /**
     * Builds the adapter on the events list; only scheduleRefresh calls this, and only while
     * adapter is still null.
     */
    private void setupRecyclerView() {
        try {
            adapter= new AttendanceAdapter(context,events);
            recyclerView.setItemAnimator(new FadeItemAnimator());
            recyclerView.setHasFixedSize(false);
            final RecyclerView.Adapter adapter2;
            // On Lollipop and later the adapter is wrapped twice, so recyclerView.getAdapter()
            // returns the outer wrapper, while the divider decoration is built on the inner
            // adapter.
            if (AppUtils.isLollipopOrLater()) {
                adapter2 =new HeaderAdapterWrapper(new AdapterWrapper(adapter));
            }
            else {
                adapter2 = adapter;
            }
            recyclerView.setAdapter(adapter2);
            StickyHeaderDecoration decor = new StickyHeaderDecoration.Builder(context)
                    .setColor(AppUtils2.getHeaderColor())
                    .setSizeResId(R.dimen.list_divider_height)
                    .setVisibilityProvider(adapter)
                    .build();
            recyclerView.addItemDecoration(decor);
        } catch (Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Does nothing while adapter is null, as on the first resume before any load has finished.
     */
    private void setupItemClickListener() {
        try {
            if (adapter != null) {
                adapter.setOnItemClickListener(new AttendanceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        try {
                            // Ignore taps that come within 600 ms of the previous one
                            currentClickTime = System.currentTimeMillis();
                            // Ignored taps do not update lastClickTime: with taps at 1000, 1400
                            // and 1650 ms, the second is ignored, and the third passes because it
                            // is 650 ms after 1000.
                            if ((currentClickTime - lastClickTime) < 600) {return;}
                            lastClickTime = currentClickTime;
                        } catch (Exception e)
                        {
                            Logger.error(TAG, e);
                        }
                        try {
                            // Taps on the row itself and on its going count both open the scanner;
                            // taps on any other view are ignored.
                            switch (view.getId()) {
                                case R.id.eventAttendanceTotalGoingTextView:
                                    openQrScanner(position);
                                    break;
                                case R.id.eventAttendance:
                                    openQrScanner(position);
                                    break;
                                default:
                                    return;
                            }
                        } catch (Exception exception) {
                            Logger.error(TAG, exception);
                        }

                    }
                });
            }
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Order matters only in that the item listener needs the adapter; called from onResume and
     * again after the adapter is first built.
     */
    private void setupAll() {
        setupClickListeners();
        setupItemClickListener();
        setupOptionalViews();
    }

    /**
     * itemPosition and notifyAll select the notification: -1 with true refreshes everything, a
     * position with true reports an insert, a position with false reports a removal, and -1 with
     * false refreshes the range 0 to count.
     */
    private void updateAdapterItem(final int itemPosition, final boolean notifyAll) {
        try {
            // A Handler created here uses the calling thread's Looper, so the notification runs
            // after the current message has finished.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A specific position combined with notifyAll goes to j(itemPosition). The
                        // -1 sentinel with notifyAll refreshes the whole data set.
                        if (itemPosition != -1 && notifyAll) {
                            if (recyclerView.getAdapter().getItemCount() >= itemPosition) {
                                recyclerView.getAdapter().notifyItemInserted(itemPosition);
                            }
                        } else {
                            if (itemPosition == -1 && notifyAll) {
                                // The whole data set is reported as changed, so inserts and
                                // removals from a reload are picked up as well.
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } else if (itemPosition != -1 && !notifyAll) {
                                // Position 0 is never reported as removed because itemPosition
                                // must be greater than 0.
                                if (recyclerView.getAdapter().getItemCount() >= itemPosition && itemPosition > 0) {
                                    recyclerView.getAdapter().notifyItemRemoved(itemPosition);
                                }
                            } else if (adapter.getItemCount() > 0) {
                                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                            }
                        }
                    } catch (Exception exception) {
                        Logger.error(TAG, exception);
                    }
                }
            });
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * Request code 13 belongs to the camera requests; the result is read but does not change what
     * the screen does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch(requestCode) {
            case 13: {
                if (grantResults.length > 0) {
                    int cameraResult = grantResults[0];
                }
            }
            break;
        }
    }
    /**
     * Each resume reloads the data, so coming back from the scanner refreshes the counts. Once the
     * adapter exists, each resume also re-wires every listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setupAll();
            loadEvents();
            ScreenTracker.trackScreen("Attendance List", EventAttendanceRecyclerActivity.this);
        } catch(Exception exception) {
            Logger.error(TAG, exception);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Orders events by UnixTimestamp in descending order, parsing both values as int each time it
     * compares.
     */
    public class EventTimeComparator implements Comparator<Event> {

        @Override
        public int compare(Event leftEvent, Event rightEvent) {
            int leftTimeStamp, rightTimeStamp;
            try {
                leftTimeStamp = Integer.parseInt(leftEvent.getUnixTimestamp());
                rightTimeStamp = Integer.parseInt(rightEvent.getUnixTimestamp());
                // Returns 1 when the left timestamp is smaller, so the larger, newer timestamp
                // sorts first; equal timestamps return 0.
                return (leftTimeStamp < rightTimeStamp) ? 1 : (leftTimeStamp > rightTimeStamp ? -1 : 0);
            } catch(Exception exception) {
                Logger.error(TAG, exception);
            }
            // Reached only when a timestamp cannot be parsed; the left event is then reported as
            // coming first.
            return -1;
        }
    }
}
