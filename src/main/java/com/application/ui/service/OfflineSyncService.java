/*
 * Runs in the background, while a user is logged in and the network is up, and sends locally
 * queued data to the server from two content-provider tables: pending API requests
 * (OfflineSyncContract) and queued statistics rows (OfflineStatsContract). onHandleIntent sets the
 * shared context field, sends the pending requests, then sends the statistics, then logs the user
 * out and clears cached files when the intent carries "logOut" true, and finally archives old
 * broadcasts. Only rows whose sync flag is "0" are read, in _id order and in limited batches. A
 * row is removed only after the server response meets that path's delete rule; any other row stays
 * for a later run, and some rows get a retry counter. On API 26 and above the service runs in the
 * foreground with a sync notification built in createForegroundNotification.
 */
package com.application.ui.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.application.R;
import com.application.beans.OfflineReport;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonElementParser;
import unnamed.ApiRequestBuilder;
import unnamed.AppUtils;
import unnamed.NotificationSupport;
import unnamed.AppSessionTracker;
import unnamed.AppConstants;
import unnamed.OfflineStatsContract;
import unnamed.OfflineSyncContract;
import unnamed.ApiTask;
import unnamed.ApiClient;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.RemoteWipe;
import unnamed.JsonObject2;
import unnamed.Logger;

/**
 * As an IntentService it handles each start intent on one worker thread, one after another, so two
 * onHandleIntent calls never overlap.
 */
public class OfflineSyncService extends IntentService {

    public static final String TAG = OfflineSyncService.class.getSimpleName();

    /**
     * Assigned the application context near the start of each onHandleIntent. Every query, delete
     * and update helper and the logout callback read it, so calling those helpers before
     * onHandleIntent has assigned it would find it null.
     */
    public Context context;

    public OfflineSyncService() {
        super("OfflineSyncService"); //to pass the name to the parent constructor.
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()");
        super.onCreate();

        // From API 26 the service is promoted to the foreground with the sync notification as soon
        // as it is created, before any intent is handled. On older versions it stays a plain
        // background service.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(21125, createForegroundNotification());
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "onHandleIntent()");

        try {
            // Returning here also skips logout, cache clearing and broadcast archiving, not just
            // syncing. The same holds when the network check below fails.
            if (TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAccessToken()))// user not logged in
                return;
            else {
                if (!AppUtils2.isNetworkAvailable()) {
                    return;
                }
            }

            // Set only after both guards pass, so an early return leaves the field as it was
            // before, which may be null on the first run.
            context = ApplicationLoader.getInstance().getApplicationContext();

            // Each sync pass has its own try block, so an exception while sending requests does
            // not stop the statistics pass, the logout step or the archiving.
            try {
                syncPendingRequests();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            try {
                syncPendingReports();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // Logout comes after both sync passes, so queued rows are sent while the access token
            // is still stored. clearCachedFiles starts as soon as logOutUser has started its
            // request, not when the server answers.
            if (intent != null) {
                Logger.debug(TAG, "onHandleIntent() / intent is not null");
                boolean isToLogOutUser = intent.getBooleanExtra("logOut", false);
                Logger.debug(TAG, "onHandleIntent() isToLogOutUser " + isToLogOutUser);

                if (isToLogOutUser) {
                    logOutUser();
                    clearCachedFiles();
                }
            } else {
                Logger.debug(TAG, "onHandleIntent() / intent is null");
            }

            // Runs for every intent that passes the login and network checks, whether or not a
            // logout was asked for.
            RemoteWipe.archiveOldBroadcasts(getApplicationContext());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method is responsible for sending the user
     * reports data back to server
     */
    public final void syncPendingReports() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // The limit is carried inside the sort clause, so one run reads at most 200
                // unsynced rows in ascending _id order. Any remaining rows wait for a later
                // intent.
                String SELECTION_SYNC_DATA = "_offline_sync_flag=?";
                String[] SELECTION_ARGS_SYNC_DATA = {"0"};
                Cursor cursorRequests = context.getContentResolver().query(OfflineStatsContract.CONTENT_URI, null, SELECTION_SYNC_DATA, SELECTION_ARGS_SYNC_DATA, "_id LIMIT 200");
                ArrayList<OfflineReport> dataList = new ArrayList<>();
                dataList.clear();

                if (cursorRequests != null && cursorRequests.getCount() > 0) {
                    if (cursorRequests != null && cursorRequests.getCount() > 0) {
                        cursorRequests.moveToFirst();
                        int mIdIndex = cursorRequests.getColumnIndex("_id");
                        int mModuleIdIndex = cursorRequests.getColumnIndex("_offline_module_id");
                        int mBroadcastIdIndex = cursorRequests.getColumnIndex("_offline_broadcast_id");
                        int mActionIdIndex = cursorRequests.getColumnIndex("_offline_action_id");
                        int mApiTypeIndex = cursorRequests.getColumnIndex("_offline_api_type");
                        int mSyncCountIndex = cursorRequests.getColumnIndex("_offline_sync_count");
                        int mActionValueIndex = cursorRequests.getColumnIndex("_offline_action_value");
                        int mTimeStampIndex = cursorRequests.getColumnIndex("_offline_timestamp");

                        // Each row is copied into an OfflineReport with all values read as
                        // strings. The sync count column index is looked up above, but that value
                        // is not copied.
                        do {
                            OfflineReport reportData = new OfflineReport();
                            reportData.setmId(cursorRequests.getString(mIdIndex));
                            reportData.setmActionId(cursorRequests.getString(mActionIdIndex));
                            reportData.setmActionValue(cursorRequests.getString(mActionValueIndex));
                            reportData.setmApiType(cursorRequests.getString(mApiTypeIndex));
                            reportData.setmBroadcastId(cursorRequests.getString(mBroadcastIdIndex));
                            reportData.setmTimeStamp(cursorRequests.getString(mTimeStampIndex));
                            reportData.setmModuleId(cursorRequests.getString(mModuleIdIndex));
                            dataList.add(reportData);
                        } while (cursorRequests.moveToNext());
                    }
                }

                // The cursor is closed once the rows have been copied into memory, so no cursor is
                // open during the bulk network calls below.
                if (cursorRequests != null && !cursorRequests.isClosed()) {
                    cursorRequests.close();
                }

                ArrayList<OfflineReport> TYPE_ONE_REPORTS = new ArrayList<>();
                TYPE_ONE_REPORTS.clear();

                ArrayList<OfflineReport> TYPE_THREE_REPORTS = new ArrayList<>();
                TYPE_THREE_REPORTS.clear();

                // Rows are split by API type. Type "1" and type "3" go to separate batches; rows
                // of any other type are neither sent nor deleted here, so they stay queued.
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getmApiType().equalsIgnoreCase("1")) {
                            TYPE_ONE_REPORTS.add(dataList.get(i));
                        } else if (dataList.get(i).getmApiType().equalsIgnoreCase("3")) {
                            TYPE_THREE_REPORTS.add(dataList.get(i));
                        }
                    }

                    // Type One reports request
                    if (TYPE_ONE_REPORTS.size() > 0) {
                        // Each batch goes out as one JSON array, and the type number is also
                        // passed to ApiClient as the request type. For example, 150 type-"1" rows
                        // and 50 type-"3" rows lead to two calls to the same URL: request type 1
                        // with 150 entries and request type 3 with 50.
                        JSONArray requestArray = ApiRequestBuilder.offlineReportsArray(TYPE_ONE_REPORTS);
                        if (requestArray.length() > 0) {
                            sendBulkStatistics("https://sync.example/api/statistics/bulk", requestArray.toString(), 1, TYPE_ONE_REPORTS);
                        }
                    }

                    // Type Three reports request
                    if (TYPE_THREE_REPORTS.size() > 0) {
                        JSONArray requestArray = ApiRequestBuilder.offlineReportsArray(TYPE_THREE_REPORTS);
                        if (requestArray.length() > 0) {
                            sendBulkStatistics("https://sync.example/api/statistics/bulk", requestArray.toString(), 3, TYPE_THREE_REPORTS);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The method reads the pending offline requests
     * and sends them to the server
     */
    public final void syncPendingRequests() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String SELECTION_SYNC_DATA = "_offline_sync_flag=?";
                String[] SELECTION_ARGS_SYNC_DATA = {"0"};
                // At most 20 pending requests are read per run, oldest _id first. Each one is sent
                // synchronously inside the loop, so the cursor stays open across the network
                // calls.
                Cursor cursorRequests = context.getContentResolver().query(OfflineSyncContract.CONTENT_URI, null, SELECTION_SYNC_DATA, SELECTION_ARGS_SYNC_DATA, "_id LIMIT 20");

                if (cursorRequests != null && cursorRequests.getCount() > 0) {
                    if (cursorRequests != null && cursorRequests.getCount() > 0) {
                        cursorRequests.moveToFirst();
                        int mRequestJsonIndex = cursorRequests.getColumnIndex("_offline_sync_json");
                        int mRequestUrlIndex = cursorRequests.getColumnIndex("_offline_sync_url");
                        int mRequestSyncCount = cursorRequests.getColumnIndex("_offline_sync_count");
                        int mRequestTypeIndex = cursorRequests.getColumnIndex("_offline_sync_request_type");
                        int idIndex = cursorRequests.getColumnIndex("_id");

                        do {
                            // request type 4 is a multipart request
                            if (cursorRequests.getString(mRequestTypeIndex).equalsIgnoreCase(String.valueOf(4))) {
                                // The JSON column is the first argument here, while
                                // sendSyncRequest takes the URL first.
                                postMultipartRequest(cursorRequests.getString(mRequestJsonIndex), cursorRequests.getString(mRequestUrlIndex), cursorRequests.getString(idIndex));
                            } else {
                                sendSyncRequest(cursorRequests.getString(mRequestUrlIndex), cursorRequests.getString(mRequestJsonIndex), Integer.parseInt(cursorRequests.getString(mRequestTypeIndex)), cursorRequests.getString(idIndex), cursorRequests.getInt(mRequestSyncCount));
                            }
                        } while (cursorRequests.moveToNext());
                    }
                }

                if (cursorRequests != null && !cursorRequests.isClosed()) {
                    cursorRequests.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method is responsible for sending user reports to server in case
     * of type ONE and three
     *
     * @param url
     * @param requestData
     */
    public final void sendBulkStatistics(String url, String requestData, int requestType, ArrayList<OfflineReport> reports) {
        try {
            // Blocking call on the service's worker thread. The response string alone decides what
            // happens to the batch.
            String response = ApiClient.requestJsonArray(requestType, url, new JSONArray(requestData), TAG, null, null);
            // The batch is deleted on a success response and also on a recognised failure
            // response, so failed statistics are dropped rather than retried. Any other response,
            // such as one from a dropped connection, keeps the rows for the next run.
            if (AppUtils2.isSuccessResponse(response) || AppUtils2.isFailureResponse(response)) {
                deleteReports(response, reports);
            }
        } catch (final Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Deletes every given report row in one statement built from their _id values. For example,
     * ids 4, 7 and 9 give the selection "_id IN (4,7,9)". An empty response deletes nothing, and
     * the callers only pass non-empty lists.
     */
    public final void deleteReports(String response, ArrayList<OfflineReport> dataList) {
        try {
            if (!TextUtils.isEmpty(response)) {
                ArrayList<String> stringList = new ArrayList<>();

                for (int i = 0; i < dataList.size(); i++) {
                    stringList.add(dataList.get(i).getmId());
                }

                String ids = StringUtils.join(stringList, ",");

                // The ids are put into the selection text itself rather than passed as selection
                // arguments. They are the _id values read from the same table earlier in this
                // pass.
                String selection = "_id IN (" + ids + ")";
                context.getContentResolver().delete(OfflineStatsContract.CONTENT_URI, selection, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method handles the multipart requests
     *
     * @param saveData
     * @param url
     */
    public final void postMultipartRequest(String saveData, String url, String rowId) {
        try {
            HttpPost post;
            String result = "";
            String imagePath = null;

            HttpParams httpParameters = new BasicHttpParams(); // Set the timeout in milliseconds until a connection is established
            // 900000 ms is a 15-minute limit for making the connection.
            int timeoutConnection = 900000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            HttpClient client = new DefaultHttpClient(httpParameters);
            post = new HttpPost(url);
            // The header carries the auth token, while the body part below carries the access
            // token. These are two separate stored preferences.
            post.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());
            post.addHeader("ApplicationID", "com.example.app");
            post.addHeader("ApplicationVersion", "1.0.5");
            post.addHeader("Platform", "Android");

            boolean noFileAdded = true;

            MultipartEntity entity = new MultipartEntity();
            try {
                entity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                entity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                entity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));

                // saveData holds entries separated by ";", each written as "name,value". For
                // example, "File,/sdcard/a.jpg;Title,Hello" gives a file part named "File" and a
                // text part "Title" with the value "Hello". Text after a second comma is ignored,
                // and an entry with no comma throws; the throw is caught below and leaves result
                // empty.
                String[] saveDataArray = saveData.split(";");

                for (int i = 0; i < saveDataArray.length; i++) {
                    String[] data = saveDataArray[i].split(",");

                    // The "File" name is matched in any letter case, and the part keeps the name
                    // as written. imagePath keeps the last File entry's path even when that file
                    // does not exist.
                    if (data[0].equalsIgnoreCase("File")) {
                        imagePath = data[1];

                        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                            entity.addPart(data[0], new FileBody(new File(data[1])));
                            noFileAdded = false;
                        }
                    } else {
                        entity.addPart(data[0], new StringBody(data[1]));
                    }
                }

                // When no existing file was attached, nothing is sent. The return inside the try
                // skips the logging and deleteRecordAndFile, so the row stays queued and is read
                // again on every run.
                if (noFileAdded) {
                    return;
                }

                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                HttpEntity resEntity = response.getEntity();
                final int statusCode = response.getStatusLine().getStatusCode();
                // The body is read only for HTTP 200. For any other status result stays "", and
                // deleteRecordAndFile then leaves the row in place.
                if (statusCode == HttpStatus.SC_OK) {
                    result = EntityUtils.toString(resEntity);
                }
            } catch (ClientProtocolException e) {
                Logger.error(TAG, e);
            } catch (IOException e) {
                Logger.error(TAG, e);
            } catch (final Exception e) {
                Logger.error(TAG, e);
            }

            Logger.debug(TAG, "Request:: " + saveData + " Response:: " + result);
            // Reached after the caught exceptions too, in which case result is "" and nothing is
            // deleted.
            deleteRecordAndFile(result, rowId, imagePath);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method deletes the row as well as the
     * file saved locally corresponding to the request
     *
     * @param response
     * @param rowId
     * @param imagePath
     */
    public final void deleteRecordAndFile(String response, String rowId, String imagePath) {
        // Both the row and the local file are removed only on a success response; a failure
        // response keeps both. The row is deleted first, so if the file removal throws, the row is
        // already gone.
        try {
            if (!TextUtils.isEmpty(response)) {
                if (AppUtils2.isSuccessResponse(response)) {
                    context.getContentResolver().delete(OfflineSyncContract.CONTENT_URI, "_id=?", new String[]{rowId});
                    AppUtils2.deleteFileOrDirectory(new File(imagePath));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method delets the record from the database
     * corresponding to the request
     *
     * @param response
     * @param canDeleteError
     * @param rowId
     */
    public final void deleteSyncedRecord(String response, String rowId, boolean canDeleteError) {
        // canDeleteError lets the caller remove a row whose response is not a success. A non-empty
        // response is still required, so an empty one never deletes.
        try {
            if (!TextUtils.isEmpty(response)) {
                if (AppUtils2.isSuccessResponse(response) || canDeleteError) {
                    context.getContentResolver().delete(OfflineSyncContract.CONTENT_URI, "_id=?", new String[]{rowId});
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Writes the count read from the cursor plus one rather than updating the column in place. For
     * example, a row read with count 2 is written back as 3.
     */
    public final void incrementSyncCount(String rowId, int count) {
        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put("_offline_sync_count", count + 1);
            context.getContentResolver().update(OfflineSyncContract.CONTENT_URI, updateValues, "_id=?", new String[]{rowId});
        } catch (final Exception exception) {
            Logger.error(TAG, exception);
        }
    }

    /**
     * This method sends the requests along with the URL's
     * to the server and updates the database according to the response
     *
     * @param requestType
     * @param url
     * @param requestData
     */
    public final void sendSyncRequest(String url, String requestData, int requestType, String rowId, int syncCount) {
        // The stored JSON is parsed first to choose between the object call and the array call.
        // Text that is neither an object nor an array is never sent, and its row is left
        // unchanged.
        try {
            JsonObject2 obj = new JsonElementParser().parse(requestData);

            String response = "";

            if (obj.isJsonObject()) {
                response = ApiClient.requestJsonObject(requestType, url, new JSONObject(requestData), TAG, null, null);

                if (!AppUtils2.isSuccessResponse(response)) {
                    // Success deletes the row. A failure response deletes it only when syncCount
                    // is above 0. Any other non-success response increments the count if the
                    // network is still up, or leaves the row alone if it is not. For example, a
                    // failure at count 0 sets the count to 1, and a second failure on the next run
                    // deletes the row, so a request that keeps failing is sent twice.
                    if (AppUtils2.isFailureResponse(response) && syncCount > 0) {
                        deleteSyncedRecord(response, rowId, true);
                    } else if (AppUtils2.isNetworkAvailable()) {
                        incrementSyncCount(rowId, syncCount);
                    }
                } else {
                    deleteSyncedRecord(response, rowId, false);
                }
            } else if (obj.isJsonArray()) {
                // The array case applies the same delete and retry rules as the object case above.
                response = ApiClient.requestJsonArray(requestType, url, new JSONArray(requestData), TAG, null, null);

                if (!AppUtils2.isSuccessResponse(response)) {
                    if (AppUtils2.isFailureResponse(response) && syncCount > 0) {
                        deleteSyncedRecord(response, rowId, true);
                    } else if (AppUtils2.isNetworkAvailable()) {
                        incrementSyncCount(rowId, syncCount);
                    }
                } else {
                    deleteSyncedRecord(response, rowId, false);
                }
            }
            Logger.debug(TAG, "Request:: " + requestData + " :: " + url + " Response:: " + response);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The method creates the request to logout the user and sends the request get the response
     * and delete the local m_token
     */
    public final void logOutUser() {//logout the user
        // The inactive-state report is sent before the logout request, while the stored
        // credentials are still present.
        try {
            if (ApplicationLoader.getInstance().getPreferences().isUserActiveStatsReportAllowed()) {
                UserReportManager.reportUserActiveState(0);
            }

            JSONObject logoutRequest = ApiRequestBuilder.buildLogOutRequest();
            ApiTask apiTask = new ApiTask(context, false, "", logoutRequest, "https://sync.example/api/logout", 2, TAG);
            // From Honeycomb on, the task runs on the shared thread pool executor instead of the
            // default serial executor, so it is not queued behind other AsyncTasks.
            if (AppUtils.isHoneycombOrAbove()) {
                apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            } else {
                apiTask.execute();
            }
            // On success the callback clears preferences and the session and broadcasts logOut
            // true. Otherwise it broadcasts logOut false with the raw response under "error".
            // Either way a broadcast with the checkIfToLogOutTheUser action is sent.
            apiTask.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String output) {
                    try {
                        Intent broadcastCheckIfLoggedOutTheUser = new Intent("com.application.ui.service.OfflineSyncService.checkIfToLogOutTheUser");
                        if (AppUtils2.isSuccessResponse(output)) {
                            ApplicationLoader.getInstance().getPreferences().clearAll();
                            AppSessionTracker.getInstance().clearSession();
                            broadcastCheckIfLoggedOutTheUser.putExtra("logOut", true);
                        } else {
                            broadcastCheckIfLoggedOutTheUser.putExtra("logOut", false);
                            broadcastCheckIfLoggedOutTheUser.putExtra("error", output);
                        }

                        OfflineSyncService.this.context.sendBroadcast(broadcastCheckIfLoggedOutTheUser);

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
     * This method is responsible for clearing the
     * cache files available locally
     */
    public final void clearCachedFiles() {
        // Runs right after logOutUser returns, so the cache and temp directories are removed
        // whatever the logout response turns out to be.
        try {
            AppUtils2.clearCache();

            File file = new File(AppConstants.CACHE_DIR);
            AppUtils2.deleteFileOrDirectory(file);
            File temFileDir = new File(AppConstants.TEMP_FILES_PATH);
            AppUtils2.deleteFileOrDirectory(temFileDir);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method creates the notification used to
     * run the service in the foreground
     */
    public Notification createForegroundNotification() {
        int requestID = 12485;
        // Tapping the notification opens SplashActivity.
        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_UPDATE_CURRENT without FLAG_IMMUTABLE is rejected when the app targets Android 12
        // or later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = null;
        String channelId = "my_channel_02";
        try {
            notificationManager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                notificationManager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // A notification channel is required from API 26, so one is created here with low
            // importance and no sound. Creating a channel again with the same id does not reset
            // settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence channelName = ApplicationLoader.applicationContext.getString(R.string.app_display_name);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setSound(null, null);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        // The notification is ongoing, so it cannot be swiped away while the service is in the
        // foreground. Its channel id matches the channel created above.
        NotificationSupport.Builder notificationBuilder = new NotificationSupport.Builder(getApplicationContext(), channelId)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSound(null)
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_display_name))
                .setContentText("Syncing Saved Data")
                .setSmallIcon(android.R.drawable.stat_notify_sync);

        return notificationBuilder.build();
    }
}
