/*
 * Shows a locally stored list of notifications, refreshes it from a server, and opens the content
 * each notification points to. onCreateView sets up the views and listeners and shows whatever the
 * notification content provider already holds. onResume reloads that store and then calls
 * updateContent, which fetches quietly when a list is already shown and behind a progress wheel
 * when it is not. A successful fetch replaces every stored row through saveNotifications and
 * reloads the list, so the adapter only ever shows what the provider table holds. Tapping a row
 * marks it read and hands off to openContent, which either launches stored content or syncs it
 * first and then calls itself again.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.NotificationCenter;
import com.application.beans.Universal;
import com.application.ui.activity.GifDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement SearchHostCallbacks and extend MotherActivity, because onAttach
 * casts it to both types and throws ClassCastException otherwise.
 */
public class NotificationCenterFragment extends BaseFragment implements SearchListener {

    /**
     * Tag passed with every logged error and debug message in this class.
     */
    public static final String TAG = NotificationCenterFragment.class.getSimpleName();
    public SearchHostCallbacks host;
    /**
     * Set to the host activity both in onAttach and in initViews; used to build the layout manager
     * and the adapter.
     */
    public Context context;
    public AppCompatTextView titleText;
    public ImageView toolbarIcon;
    public NotificationAdapter adapter;
    public WrapLinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public ObservableRecyclerView recyclerView;
    /**
     * Filled by populateNotifications with the newest notification first and handed to the adapter
     * in showNotifications. An index into this list is the position that markAsRead and
     * openNotification receive from the click listener.
     */
    public ArrayList<NotificationCenter> notifications;
    public ProgressWheel progressWheel;
    public LinearLayout emptyView;
    /**
     * Wall-clock millis of the last accepted tap and of the latest tap. previousClickTime starts
     * at 0, so the first tap is always far enough from it to be accepted.
     */
    public long previousClickTime, lastClickTime;

    /**
     * Looks up a single broadcast row by module id and broadcast id and converts it with
     * Universal.retrieveFromDatabase, keeping only the first result. It returns null when there
     * are no rows, the query returns null or anything throws, and openContent reads null as "not
     * stored locally".
     */
    public static Universal getContentFromDatabase(String moduleId, String broadcastId) {
        Universal universal = null;
        try {
            Cursor cursor = ApplicationLoader.getAppContext().getContentResolver()
                    .query(BroadcastContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{moduleId, broadcastId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Puts the cursor on its first row before it is handed to the converter.
                cursor.moveToFirst();
                ArrayList<Universal> list = Universal.retrieveFromDatabase(cursor);
                if (list.size() > 0) {
                    universal = list.get(0);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return universal;
    }

    /**
     * Builds the launch intent for a content type and then picks a path from the local copy: open
     * it when stored and available, sync it from the server and retry when absent, or stop with a
     * message when it has expired. Attempt limits only block types 10 and 33.
     */
    public static void openContent(final androidx.fragment.app.FragmentActivity activity, String moduleId, String broadcastId, int type, String title,
                                   String moduleName, boolean isRead, int comingFrom) {
        try {
            // A null intent means no screen exists for this type, and the method then returns
            // silently without showing any message.
            Intent intent = AppUtils2.getContentIntent(activity, type);
            if (intent != null) {
                // moduleId must be numeric. Otherwise parseInt throws, the outer catch logs the
                // error and nothing opens.
                String category = AppUtils2.getCategoryName(AppUtils2.getModuleCategory(Integer.parseInt(moduleId)));
                intent.putExtra("from_notification_center", true);
                intent.putExtra("category", category);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("id", broadcastId);
                intent.putExtra("comingfrom", comingFrom);
                Universal universal = getContentFromDatabase(moduleId, broadcastId);
                // 0 = not stored locally, 1 = available, 2 = expired
                int contentState;
                // 1 while the attempt limit has not been reached
                int canAttempt;
                // Nothing is stored locally yet, so the attempt check is skipped and the sync
                // branch below fetches the item.
                if (universal == null) {
                    contentState = 0;
                    canAttempt = 1;
                } else if (!TextUtils.isEmpty(universal.getContentExpiry())) {
                    if (Long.parseLong(universal.getContentExpiry()) == 0L
                            || Long.parseLong(universal.getContentExpiry()) > System.currentTimeMillis()) {
                        contentState = 1;
                    } else {
                        AppUtils.showMessage(activity, title + " has content expired!");
                        contentState = 2;
                        AppUtils2.dismissProgressDialog();
                    }
                    Logger.debug(TAG, " mType:" + contentState + " " + type);
                    // Birthday items always open in GifDetailActivity, and the state is forced to
                    // 1, so even an expired birthday item still opens.
                    if (moduleName.equalsIgnoreCase("Birthday")) {
                        intent = new Intent(activity, GifDetailActivity.class);
                        contentState = 1;
                    }
                    // Opening is blocked only when the count is positive, the limit is non-zero
                    // and the count has reached the limit. With count 3 and limit 3 it is blocked,
                    // with count 2 and limit 3 it is allowed, and with limit 0 the count is never
                    // limited. A non-numeric count or limit throws and ends the whole open.
                    if (Integer.parseInt(universal.getAttemptCount()) > 0
                            && Integer.parseInt(universal.getAttemptLimit()) != 0
                            && Integer.parseInt(universal.getAttemptCount())
                            >= Integer.parseInt(universal.getAttemptLimit())) {
                        AppUtils.showMessage(activity, "You already attempted " + universal.getAttemptCount() + " from Attempt Limit "
                                + universal.getAttemptLimit());
                        canAttempt = 0;
                    } else {
                        canAttempt = 1;
                    }
                } else {
                    // Stored content without an expiry value is treated as available, and its
                    // attempt count is not checked.
                    contentState = 1;
                    canAttempt = 1;
                }
                // universal is never null inside this branch, because state 1 is set only on the
                // paths where a stored row was found.
                if (contentState == 1) {
                    // Only types 10 and 33 return when the limit is reached. Other types still
                    // open after the limit message has been shown.
                    if (type == 10) {
                        if (canAttempt == 0) {
                            return;
                        }
                        intent.putExtra("category", "feedback_module");
                    }
                    if (type == 33) {
                        if (canAttempt == 0) {
                            return;
                        }
                        // Type 33 gets its question list and parent ids from the stored item and
                        // always starts at position 0.
                        intent.putParcelableArrayListExtra("course", universal.getmArrayListQuestions());
                        intent.putExtra("position", 0);
                        intent.putExtra("parentBroadcastId", universal.getBroadcastID());
                        intent.putExtra("ModuleID", universal.getModuleID());
                    }
                    String intentModuleId = intent.getStringExtra("moduleId");
                    String intentBroadcastId = intent.getStringExtra("id");
                    Logger.debug(TAG, " stringMODULEID: " + intentModuleId + " stringBROADCASTID: " + intentBroadcastId);
                    // Copied into a final local because intent may be reassigned above, and the
                    // anonymous callback can only capture effectively final variables.
                    final Intent launchIntent = intent;
                    // Loads the broadcast asynchronously while a progress dialog shows. The
                    // callback launches the content only when exactly one item comes back, shows a
                    // toast for zero items and does nothing for two or more.
                    BroadcastStore.getInstance().queryMessages(activity, false, intentModuleId, intentBroadcastId, "", new String[]{""}, "", "", false,
                            "Preparing content...", new CompletionListener() {
                        @Override
                        public void onCompleteAction(ArrayList<Universal> list, int position, int count, boolean success) {
                            AppUtils2.dismissProgressDialog();
                            if (list.size() == 0) {
                                Toast.makeText(activity, "No content found", Toast.LENGTH_SHORT).show();
                            } else if (list.size() == 1) {
                                AppUtils2.launchContent(activity, launchIntent, list.get(0), position);
                            }
                        }
                    });
                } else if (contentState == 0) {
                    // Syncs this single broadcast from the server. When exactly one item arrives,
                    // openContent runs again with that item's ids, type id, title and module name,
                    // with isRead false and comingFrom 3, so the second pass can find it in the
                    // local store.
                    SocialDataSync.getInstance2().loadBroadcastsWithFlag(activity, String.valueOf(moduleId), broadcastId, "0", "", "", true, "", "", true,
                            "Syncing requested content...", new CompletionListener() {
                        @Override
                        public void onCompleteAction(ArrayList<Universal> list, int position, int count, boolean success) {
                            AppUtils2.dismissProgressDialog();
                            if (list.size() == 0) {
                                Toast.makeText(activity, "No content received", Toast.LENGTH_SHORT).show();
                            } else if (list.size() == 1) {
                                NotificationCenterFragment.openContent(activity, list.get(0).getModuleID(), list.get(0).getBroadcastID(),
                                        AppUtils2.getTypeId(list.get(0).getType()), list.get(0).getTitle(),
                                        AppUtils2.getModuleName(list.get(0).getModuleID()), false, 3);
                            }
                        }
                    }, true, isRead);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure on this path is only logged, and the user gets no
            // feedback beyond messages already shown.
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every resume first shows the stored list and then asks the server for a fresh copy.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNotifications();
        updateContent();
    }

    /**
     * Turns each cursor row into a NotificationCenter in cursor order and sets a date header where
     * the day changes. The cursor must be non-empty, which loadNotifications checks before calling
     * this method.
     */
    public final void populateNotifications(Cursor c) {

        try {

            int _id_notification_id = c.getColumnIndex("_notification_id");
            int _id_notification_module_id = c.getColumnIndex("_notification_module_id");
            int _id_notification_broadcast_id = c.getColumnIndex("_notification_broadcast_id");
            int _id_notification_display_module_name = c.getColumnIndex("_notification_display_module_name");
            // This column name must match the key saveNotifications writes for TagHierarchy,
            // character for character.
            int _id_notification_display_tag_hierarchy = c.getColumnIndex("_notification_display_tag_ierarchy");
            int _id_notification_type = c.getColumnIndex("_notification_type");
            int _id_notification_timestamp = c.getColumnIndex("_notification_timestamp");
            int _id_notification_timestamp_ = c.getColumnIndex("_notification_timestamp_");
            int _id_notification_title = c.getColumnIndex("_notification_title");
            int _id_notification_message = c.getColumnIndex("_notification_message");
            int _id_notification_is_read = c.getColumnIndex("_notification_is_read");
            int _id__notification_module_name=c.getColumnIndex("_notification_module_name");
            int _id_notification_module_clientname = c.getColumnIndex("_notification_module_clientname");


            // Clears and reuses the existing list, so the field keeps referring to the same list
            // object across reloads.
            if (notifications == null)
                notifications = new ArrayList<>();
            else
                notifications.clear();

            // The loop reads the current row first and then breaks when moveToNext has no further
            // row, which makes it a do-while over every row.
            c.moveToFirst();

            for (int i = 0; ; i++) {
                NotificationCenter notification = new NotificationCenter();
                notification.setmId(c.getString(_id_notification_id));
                notification.setmModuleId(c.getString(_id_notification_module_id));
                notification.setmBroadcastId(c.getString(_id_notification_broadcast_id));
                notification.setmDisplayModuleName((c.getString(_id_notification_display_module_name)));
                notification.setmTagHierarchy((c.getString(_id_notification_display_tag_hierarchy)));
                notification.setmType(AppUtils2.getTypeId(c.getString(_id_notification_type)));
                notification.setmTimeStamp(c.getString(_id_notification_timestamp_));
                // The trailing-underscore column holds numeric millis. A null or non-numeric value
                // throws here, the outer catch ends the loop, and only the rows read so far stay
                // in the list.
                notification.setmTime(AppUtils2.formatTime(Long.parseLong(c.getString(_id_notification_timestamp_))));
                // Concatenating with "" turns a null column into the text "null", so only a value
                // containing a space reaches the split. The first two space-separated parts are
                // used as the date and the time.
                String time = "" + c.getString(_id_notification_timestamp);
                if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                    String[] data = time.split(" ");
                    notification.setmTimeNew(AppUtils2.formatDateTime(data[0], data[1]));
                }
                notification.setmTitle(c.getString(_id_notification_title));
                notification.setmMessage(c.getString(_id_notification_message));
                notification.setmModuleName(c.getString(_id__notification_module_name));
                notification.setmModuleClientName(c.getString(_id_notification_module_clientname));
                // Only the text "true", in any letter case, counts as read.
                notification.setRead(c.getString(_id_notification_is_read).equalsIgnoreCase("true"));
                // a date header is shown on the first item of each day
                if (i == 0) {
                    try {
                        notification.setmHeader(AppUtils2.getDateHeader(Long.parseLong(notification.getmTimeStamp())));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                } else {
                    try {
                        // Rows arrive newest first, so comparing this row's day header with the
                        // previous row's marks each day boundary. For example, if items A and B
                        // fall on the same day and C on an earlier day, A gets a header because it
                        // comes first, B gets none and C gets one.
                        if (!AppUtils2.getDateHeader(Long.parseLong((notifications.get(i - 1)).getmTimeStamp())).equalsIgnoreCase(AppUtils2.getDateHeader(Long.parseLong(notification.getmTimeStamp()))))
                            notification.setmHeader(AppUtils2.getDateHeader(Long.parseLong(notification.getmTimeStamp())));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
                notifications.add(notification);
                if (!c.moveToNext())
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Queries every stored notification, newest first, and returns true only when a non-empty list
     * was built and shown. A null or empty cursor switches to the empty state, and a non-empty
     * cursor that yields no items returns false with the views left as they were.
     */
    public final boolean loadNotifications() {
        try {
            if (getActivity() == null)
                return false;
            // Sorting by the numeric timestamp column, not the display string, gives a
            // chronological order that the day-header logic depends on.
            Cursor c = getActivity().getContentResolver().query(NotificationColumns.CONTENT_URI, null, null, null, "_notification_timestamp_ DESC");
            if (c != null && c.getCount() > 0) {
                populateNotifications(c);
                if (notifications.size() > 0) {
                    showNotifications();
                    c.close();
                    return true;
                }
                c.close();
            } else {
                if (c != null)
                    c.close();
                showEmptyState();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * silent keeps the current list on screen during the request, and otherwise the list is hidden
     * behind the progress wheel. Without a network connection it only stops the pull-to-refresh
     * spinner.
     */
    public final void fetchNotifications(final boolean silent) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String apiURL;
                if (!silent) {
                    progressWheel.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                apiURL = "https://app.example/api/notifications/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask task = new ApiTask(getActivity(), false, getResources().getString(R.string.fetching_content), null, apiURL, 0, TAG);
                // Running on the thread pool executor lets this request run alongside other
                // AsyncTasks instead of queueing behind them on the default serial executor.
                if (AppUtils.isHoneycombOrAbove())
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    task.execute();
                task.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // saveNotifications replaces the stored rows, and loadNotifications
                            // then rebuilds the list from them. Both branches reload, and only the
                            // non-silent one also swaps the progress wheel for the list.
                            if (AppUtils2.isSuccessResponse(response)) {
                                saveNotifications(response);
                                if (!silent) {
                                    loadNotifications();
                                    progressWheel.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    if (silent) {
                                        loadNotifications();
                                    }
                                }
                            }
                            // The server's message is shown whether or not the response counts as
                            // a success.
                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response)))
                                AppUtils.showMessage(getActivity(), AppUtils2.getResponseMessage(response));

                            // After every response, successful or not, the spinner and the
                            // pull-to-refresh indicator are reset so the screen never stays in a
                            // loading state.
                            progressWheel.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else {
                swipeRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets a fixed "Notifications" title and hides the left-side toolbar icon.
     */
    public final void initToolbar(View rootView) {
        try {
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            titleText = (AppCompatTextView) rootView.findViewById(R.id.title);
            titleText.setText("Notifications");
            toolbarIcon = (ImageView) rootView.findViewById(R.id.leftSideImage);
            toolbarIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run before any method that touches swipeRefresh, recyclerView, emptyView or
     * progressWheel, because those fields are only assigned here. setRefreshColors comes last
     * because it needs swipeRefresh.
     */
    public final void initViews(View rootView) {
        try {
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fragment_parent_layout);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.recyclerView);
            emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
            progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
            context = getActivity();
            layoutManager = new WrapLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            setRefreshColors();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Replaces the whole notification table with the response's data array, deleting all rows and
     * then inserting one per item, and then recomputes the unread count. If an item lacks a
     * required field, the inner catch stops the loop and only the items inserted before it remain.
     */
    public void saveNotifications(String json) {
        try {
            if (!AppUtils2.isSuccessResponse(json))
                return;
            JSONObject jsonObject = new JSONObject(json);
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The delete happens only after data has been read as an array, so a response
                // without it leaves the old rows in place.
                getActivity().getContentResolver().delete(NotificationColumns.CONTENT_URI, null, null);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject items = jsonArray.getJSONObject(i);
                    ContentValues cv = new ContentValues();

                    cv.put("_notification_id", items.getString("EntryID"));
                    cv.put("_notification_employee_id", items.getString("EmployeeID"));
                    cv.put("_notification_title", items.getString("Title"));
                    cv.put("_notification_message", items.getString("Message"));
                    cv.put("_notification_broadcast_id", items.getString("BroadcastID"));
                    cv.put("_notification_is_read", items.getString("IsRead"));
                    cv.put("_notification_timestamp", items.getString("CustomTimezoneTimestamp"));
                    cv.put("_notification_type", items.getJSONObject("TypeID").getString("TypeName"));
                    // The raw string stays in _notification_timestamp for display, and its parsed
                    // numeric form goes into _notification_timestamp_ for sorting and day headers.
                    cv.put("_notification_timestamp_", AppUtils2.parseTimestamp(items.getString("CustomTimezoneTimestamp")));
                    try {
                        // Module fields are optional per row: if ModuleID is missing or
                        // incomplete, the row is still inserted with only the module values that
                        // were already put.
                        cv.put("_notification_module_id", items.getJSONObject("ModuleID").getString("ModuleID"));
                        cv.put("_notification_module_name", items.getJSONObject("ModuleID").getString("ModuleName"));
                        cv.put("_notification_module_clientname", items.getJSONObject("ModuleID").getString("ModuleClientName"));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    try {
                        if (items.has("DisplayModuleName"))
                            cv.put("_notification_display_module_name", items.getString("DisplayModuleName"));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    try {
                        if (items.has("TagHierarchy"))
                            cv.put("_notification_display_tag_ierarchy", items.getString("TagHierarchy"));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    getActivity().getContentResolver().insert(NotificationColumns.CONTENT_URI, cv);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The unread count is recomputed from the store and saved to preferences even when
            // parsing the data array failed.
            int count = AppUtils2.getUnreadNotificationCount(ApplicationLoader.getInstance());
            ApplicationLoader.getInstance().getPreferences().setNotificationUnreadCount(count);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the tapped item with comingFrom 3, the same value the sync callback in openContent
     * passes when it retries.
     */
    public final void openNotification(final int position) {

        openContent(getActivity(), notifications.get(position).getmModuleId(),
                notifications.get(position).getmBroadcastId(), notifications.get(position).getmType(),
                notifications.get(position).getmTitle(), notifications.get(position).getmModuleName(),
                notifications.get(position).isRead(), 3);
    }

    /**
     * Hides the list and shows the empty view.
     */
    public final void showEmptyState() {

        try {

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The first call creates the adapter, and on Honeycomb or later wraps it in AdapterWrapper and
     * then HeaderAdapterWrapper before attaching it. Later calls hand over the rebuilt list and
     * refresh every row, and each call hides the progress wheel and the empty view.
     */
    public final void showNotifications() {

        try {
            if (adapter == null) {
                adapter = new NotificationAdapter(context, notifications);
                recyclerView.setItemAnimator(new FadeItemAnimator());
                recyclerView.setHasFixedSize(false);

                RecyclerView.Adapter recyclerViewAdapter;

                if (AppUtils.isHoneycombOrAbove()) {
                    AdapterWrapper adapterWrapper = new AdapterWrapper(adapter);
                    recyclerViewAdapter = new HeaderAdapterWrapper(adapterWrapper);
                    recyclerView.setAdapter(recyclerViewAdapter);
                } else {
                    recyclerViewAdapter = adapter;
                    recyclerView.setAdapter(recyclerViewAdapter);
                }

            } else {
                adapter.setNotifications(notifications);
                // Position -1 with isLocked true makes notifyItemChanged refresh the full range
                // instead of one row.
                notifyItemChanged(-1, true);
            }

            recyclerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // Runs on every showNotifications call and replaces the previous listener on the
            // adapter.
            setItemClickListener();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setItemClickListener() {

        try {

            if (adapter != null) {
                adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int pos) {


                        try {
                            // ignore clicks that follow the previous one too quickly
                            lastClickTime = System.currentTimeMillis();
                            long currentClickDiff = lastClickTime - previousClickTime;
                            // Taps closer than 600 ms to the last accepted tap are dropped. For
                            // example, with an accepted tap at 1000, a tap at 1400 gives a gap of
                            // 400 and is dropped without moving previousClickTime, and a tap at
                            // 1700 gives 700 and is accepted.
                            if ((currentClickDiff < 600L
                                    )) {
                                return;
                            }
                            previousClickTime = lastClickTime;

                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                        try {

                            if (v.getId() == R.id.notificationRootLayout) {
                                UserReportManager.enabled = false;
                                // -1 is RecyclerView's NO_POSITION, so instead of opening anything
                                // the rows are rebound.
                                if (pos != -1) {
                                    // Marks the row read before opening it, and both calls index
                                    // notifications with the same position.
                                    markAsRead(pos, true);
                                    openNotification(pos);
                                } else {

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                }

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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses getActivity() rather than the parameter; by this point the fragment is already
        // attached to the same activity.
        androidx.fragment.app.FragmentActivity hostActivity = getActivity();
        context = hostActivity;
        host = (SearchHostCallbacks) hostActivity;
        ((MotherActivity) hostActivity).dialogHolder = this;
    }

    public final void setRefreshColors() {

        try {
            // The swipe spinner cycles through these five colors while it refreshes.
            swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setRefreshListener() {
        try {
            // A pull-to-refresh calls updateContent, which fetches silently whenever a list is
            // already shown.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefresh.setRefreshing(true);
                    updateContent();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initListeners() {
        try {
            setRefreshListener();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fetches silently when items are already shown, and otherwise shows the progress wheel during
     * the first load.
     */
    public final void updateContent() {
        try {
            if (notifications != null && notifications.size() > 0) {
                fetchNotifications(true);
            } else {
                fetchNotifications(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Only an unread item is changed: the item is set read in memory, its row is updated by
     * notification id, the row is refreshed and the read is reported. The analytics event below is
     * sent on every call, including for items already read.
     */
    public final void markAsRead(int pos, boolean updateUI) {
        try {
            if (notifications.get(pos).isRead() == false) {
                notifications.get(pos).setRead(true);
                ContentValues cv = new ContentValues();
                cv.put("_notification_is_read", "true");
                // The update matches on _notification_id, so it affects only rows with this item's
                // id and leaves every other stored row unchanged.
                getActivity().getContentResolver().update(NotificationColumns.CONTENT_URI, cv, "_notification_id=?", new String[]{notifications.get(pos).getmId()});
                notifyItemChanged(pos, true);
                UserReportManager.markNotificationRead(notifications.get(pos).getmId());
            }
            if(MixPanel.getInstance()!=null)
                MixPanel.getInstance().actionPerformed( notifications.get(pos).getmBroadcastId() + " - " + notifications.get(pos).getmTitle() + " - Notification Center Clicked", null, null, null, "", null, null, null, null, null, null, null,  notifications.get(pos).getmBroadcastId() + " - " + notifications.get(pos).getmTitle() + " - Notification Center Clicked",AppUtils2.getModuleName(notifications.get(pos).getmModuleId()),null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts the change to a Handler so it runs after the current pass instead of during it. The
     * arguments select the action: a position with isLocked refreshes one row, -1 with isLocked
     * refreshes all rows, a position without isLocked removes the row only when the position is
     * above 0, and -1 without isLocked refreshes all rows if there are any.
     */
    public final void notifyItemChanged(final int pos, final boolean isLocked) {

        try {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pos != -1 && isLocked) {
                            // Counts come from the adapter attached to the RecyclerView, which can
                            // be the header wrapper. A position greater than that count is
                            // skipped.
                            if (recyclerView.getAdapter().getItemCount() < pos)
                                return;
                            recyclerView.getAdapter().notifyItemChanged(pos);
                        } else if (pos == -1 && isLocked) {
                            // This range uses the inner adapter's item count, while the
                            // notification itself goes to the adapter attached to the
                            // RecyclerView.
                            recyclerView.getAdapter().notifyItemRangeChanged(0, (adapter.getItemCount()));
                        } else if (pos != -1 && !isLocked) {
                            if ((recyclerView.getAdapter().getItemCount() < pos))
                                return;
                            if (pos > 0)
                                recyclerView.getAdapter().notifyItemRemoved(pos);
                        } else if (adapter.getItemCount() <= 0)
                            return;
                        else
                            recyclerView.getAdapter().notifyItemRangeChanged(0, (adapter.getItemCount()));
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs first so the view fields exist before the toolbar, the listeners and the
        // stored list use them. The network refresh is left to onResume.
        View rootView = inflater.inflate(R.layout.fragment_notification_center, container, false);
        try {
            initViews(rootView);
            initToolbar(rootView);
            initListeners();
            loadNotifications();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return rootView;
    }
}
