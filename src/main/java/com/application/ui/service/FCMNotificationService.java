/*
 * Receives Firebase Cloud Messaging callbacks. A new token is saved and posted with the employee
 * profile, and each data message becomes an FcmTuple that passes through processRemoteMessage,
 * buildTuple, reportReceived and showTupleNotification in that order. reportReceived must run
 * before showTupleNotification: a remote-wipe-content command sets a flag on the tuple that
 * suppresses any notification, and other commands can wipe data and restart the app. For
 * categorised broadcasts, assignBroadcastType sets one type flag and fetchAndShow uses the
 * embedded extra payload or fetches the broadcast. routeByType then hands it to a handle method
 * that stores the content and posts the notification fifteen seconds later.
 */
package com.application.ui.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.CustomLeaderBoard;
import com.application.beans.DatabaseListener;
import com.application.beans.FcmTuple;
import com.application.beans.MixPanel;
import com.application.beans.Todo;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppConstants;
import unnamed.AppSessionTracker;
import unnamed.NotificationHelper;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.RemoteWipe;
import unnamed.ContentSyncHelper;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.PushMessage;
import unnamed.ReadStatusContract;
import unnamed.RequestTask;
import unnamed.UserReportManager;

/**
 * Methods here wrap their bodies in try/catch and log failures through Logger, so a failing step
 * ends quietly instead of throwing back into the messaging callbacks. Per-message state travels on
 * the FcmTuple passed between methods, and appContext is the only mutable field.
 */
public class FCMNotificationService extends FirebaseMessagingService {

    /**
     * Log tag used by every Logger call in this class and also handed to the ApiTask and
     * RequestTask instances it creates.
     */
    public static final String TAG = FCMNotificationService.class.getSimpleName();
    /**
     * Application context taken from ApplicationLoader at the start of processRemoteMessage.
     * fetchAndShow passes it to RequestTask, so it is null on this instance until
     * processRemoteMessage has run at least once.
     */
    public Context appContext;

    /**
     * Only defers to the base class; nothing here refetches or reports messages that the messaging
     * service says were dropped.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Called when a message is received; processes its data payload.
     *
     * @param message - Notification payload and data payload.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            // PushMessage wraps the RemoteMessage and supplies the getData() map and the
            // complete() hook that processRemoteMessage uses. Any exception from wrapping or
            // processing is logged instead of being thrown back to the messaging service.
            processRemoteMessage(new PushMessage(message));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called when a new FCM token is issued.
     * Stores the token and sends it to the server.
     *
     * @param refreshedToken
     */

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        try {
            Logger.info(TAG, "FCM refreshedToken : " + refreshedToken);
            // The token is persisted before registration is attempted, so the preference holds the
            // newest value even when registerToken sends nothing because no user id is stored yet.
            ApplicationLoader.getInstance().getPreferences().setFcmRegistrationToken(refreshedToken);
            handleNewToken(refreshedToken);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the newly generated Token.
     */
    public final void handleNewToken(final String refreshedToken) {
        // A thin entry point; all sending logic, including the check for a logged-in user, lives
        // in registerToken.
        registerToken(refreshedToken);
    }

    /**
     * Send the latest generated token to the server with the employee profile.
     */
    public final void registerToken(final String refreshedToken) {
        try {
            // Registration is tied to a stored user id. With an empty id nothing is logged or
            // sent, and only the saved preference records the new token.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                Logger.logEvent(TAG, refreshedToken, "FCM-onNewToken() - " + ApplicationLoader.getInstance().getPreferences().getUserId(), true);
                // When the network is up, an ApiTask posts the body built by
                // ApiRequestBuilder.buildRegistrationInfo to the profile endpoint. Otherwise the
                // same endpoint and a freshly built body are handed to AppUtils2.sendPostRequest.
                if (AppUtils2.isNetworkAvailable()) {
                    JSONObject jsonParams = ApiRequestBuilder.buildRegistrationInfo();
                    ApiTask task = new ApiTask(getApplicationContext(), false, getResources().getString(R.string.label_retrieving_data),
                            jsonParams, "https://portal.example/api/employee/profile", 2, TAG);
                    // From Honeycomb on, AsyncTask runs tasks one after another on a serial
                    // executor by default, so the thread pool executor is chosen to let this
                    // request run alongside other tasks. Older versions use plain execute().
                    if (AppUtils.isHoneycombOrAbove()) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } else {
                        task.execute();
                    }
                    // The response body is not read, so the outcome of registration changes no
                    // state in this class.
                    task.setCallback(new ApiTask.ApiCallback() {
                        @Override
                        public void onResponse(String result) {
                        }
                    });
                } else {
                    // The body is serialised to a string here because sendPostRequest takes text
                    // rather than a JSONObject; the same numeric argument as the online path is
                    // passed along.
                    AppUtils2.sendPostRequest("https://portal.example/api/employee/profile",
                            ApiRequestBuilder.buildRegistrationInfo().toString(), 2);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called when message is received.
     * Process the incoming the payload.
     *
     * @param remoteMessage - Data payload.
     */
    public final void processRemoteMessage(PushMessage remoteMessage) {
        try {
            // Refreshed on every message so that fetchAndShow has a context for its RequestTask
            // later in the same flow.
            appContext = ApplicationLoader.getInstance().getApplicationContext();
            // Messages with an empty data map (notification-only messages) skip all processing and
            // go straight to complete().
            if (remoteMessage.getData().size() > 0) {
                FcmTuple tuple = buildTuple(remoteMessage.getData());
                // reportReceived runs the remote commands before the notification decision. A
                // remote-wipe-content command marks the tuple there, and showTupleNotification
                // then shows nothing for it.
                reportReceived(tuple);
                showTupleNotification(tuple);
            }
            // Signals the wrapper that handling is finished, whether or not the message carried
            // data, once the steps above have returned.
            remoteMessage.complete();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Creates FcmTuple object and set payload to this object.
     */
    public final FcmTuple buildTuple(Map<String, String> data) {
        // Each data entry becomes a string property of the same name, e.g. a map holding k=5
        // yields {"k":"5"}; FcmTuple.dataSetter then reads the tuple's fields from this object.
        JsonObject jsonData = new JsonObject();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonData.addProperty(entry.getKey(), entry.getValue());
            }
            Logger.info(TAG, "=============== DATA PAYLOAD ==================");
            Logger.info(TAG, jsonData.toString());
        } catch (Exception e) {
            // If copying fails partway, the error is only logged and the partly filled object
            // still goes to dataSetter below.
            Logger.error(TAG, e);
        }
        FcmTuple tuple = new FcmTuple();
        tuple.dataSetter(jsonData);
        /** Capture FCM payload to the Mixpanel event tracker. */
        try {
            // The analytics step is skipped when MixPanel has no instance. A failure inside it is
            // logged and does not stop the tuple from being returned to processRemoteMessage.
            if (MixPanel.getInstance() != null) {
                // The event name joins broadcast id, title and a fixed suffix, e.g. broadcast 12
                // with title Quiz gives "12 - Quiz - FCM Received".
                String event = tuple.getBroadcastID() + " - " + tuple.getTitle() + " - FCM Received";
                // The check is case-sensitive and covers the whole event string, title included.
                // So title Weekly Reminder turns "12 - Weekly Reminder - FCM Received" into "12 -
                // Weekly Reminder - FCM Received Reminder", while "reminder" in lower case changes
                // nothing.
                final String broadcastReminder = event.contains("Reminder") ? event + " Reminder" : event;
                // The event name is passed in two argument positions, and the module category
                // comes from AppUtils2.getModuleCategory, the same lookup assignBroadcastType uses
                // to pick the type flag.
                MixPanel.getInstance().actionPerformed(broadcastReminder, null, null, null, "", null, null,
                        null, null, null, null, null, broadcastReminder, AppUtils2.getModuleCategory(tuple.getModuleID()), null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return tuple;
    }

    /**
     * Run the remote commands of the payload and report it as received.
     */
    public final void reportReceived(FcmTuple tuple) {
        try {
            // Commands run first, so a wipe or logout takes effect even when no notification
            // follows. After that, delivery is reported with the delivered action and the Received
            // label, separate from the later Display report.
            processCommands(tuple);
            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                    Actions.getInstance().getDelivered(), "Received");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Show the notification that fits the incoming payload.
     */
    public final void showTupleNotification(FcmTuple tuple) {
        try {
            // A tuple flagged by wipeContent during reportReceived gets no notification of any
            // kind, not even the generic or home one.
            if (!tuple.isRemoteWipeContent()) {
                // The branch order sets precedence: invalid token first, then the all-zero generic
                // case, then four module names matched ignoring case, and finally the category
                // lookup that leads to fetchAndShow.
                if (ApplicationLoader.getInstance().getPreferences().isInvalidToken()) {
                    showInvalidTokenNotification(tuple);
                } else if (isZeroBroadcast(tuple)) {
                    showGenericNotification(tuple);
                } else if (!TextUtils.isEmpty(tuple.getModuleName()) && tuple.getModuleName().equalsIgnoreCase("BirthdayNotification")) {
                    // Module-name branches bypass the category lookup and the fetch, and each
                    // passes its own label and fixed number. Both ids go through Integer.parseInt,
                    // so a non-numeric id throws, the outer catch logs it, and no notification
                    // appears.
                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                            "BirthdayNotification", 19, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                } else if (!TextUtils.isEmpty(tuple.getModuleName()) && tuple.getModuleName().equalsIgnoreCase("Grievance")) {
                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                            "Grievance", 35, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                } else if (!TextUtils.isEmpty(tuple.getModuleName()) && tuple.getModuleName().equalsIgnoreCase("DiscussionForum")) {
                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                            "DiscussionForum", 44, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                } else if (!TextUtils.isEmpty(tuple.getModuleName()) && tuple.getModuleName().equalsIgnoreCase("LiveStream")) {
                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                            "LiveStream", 45, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                } else if (assignBroadcastType(tuple)) {
                    // The refresh flag is set before fetching, so it is raised even when the fetch
                    // later shows nothing or the content is already stored.
                    ApplicationLoader.getInstance().getPreferences().setMobcastRefreshNeeded(true);
                    fetchAndShow(tuple);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Check whether the payload has a zero value for the moduleId and broadcastId.
     *
     * @param tuple {@link FcmTuple}.
     */
    public final boolean isZeroBroadcast(FcmTuple tuple) {
        try {
            // Both ids must be exactly "0", e.g. module "0" with broadcast "5" returns false and
            // falls through to the module-name checks. A null id throws, is logged, and also
            // yields false.
            if (tuple.getModuleID().equalsIgnoreCase("0")
                    && tuple.getBroadcastID().equalsIgnoreCase("0")) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Show a generic notification for a payload without module and broadcast.
     *
     * @param tuple {@link FcmTuple}.
     */
    public final void showGenericNotification(FcmTuple tuple) {
        try {
            // Zero ids are passed because the payload names no module or broadcast to identify the
            // notification; title, message and preview image still come from the tuple.
            NotificationHelper.getInstance().showNotification(0, 0, "Generic Notification", 30,
                    tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Categorize the notification type based on the module ID.
     *
     * @param tuple {@link FcmTuple}.
     */
    public final boolean assignBroadcastType(FcmTuple tuple) {
        try {
            // The category string comes from AppUtils2.getModuleCategory for the tuple's module
            // id. A null result throws on equalsIgnoreCase, is logged, and the method returns
            // false.
            String mBroadcastType = AppUtils2.getModuleCategory(tuple.getModuleID());
            Logger.info(TAG, "Notification mBroadcastType : " + mBroadcastType);
            if (mBroadcastType.equalsIgnoreCase("mobcast") || mBroadcastType.equalsIgnoreCase("onBoarding")) {
                tuple.setMobcast(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("Recruitment")) {
                tuple.setRecruitment(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("training")) {
                tuple.setTraining(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("QuestionBank")) {
                tuple.setAssessment(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("event")) {
                tuple.setEvent(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("conference")) {
                tuple.setConference(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("feedback")) {
                tuple.setFeedback(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("TargetedNotification")) {
                tuple.setTarget(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("award")) {
                tuple.setAward(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("todo")) {
                tuple.setTodo(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("custom-todo")) {
                tuple.setCustomTodo(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("custom-todo-approval")) {
                tuple.setCustomTodoApproval(true);
                return true;
            } else if (mBroadcastType.equalsIgnoreCase("CustomLeaderboard")) {
                tuple.setCustomLeaderboard(true);
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Show the home notification if the broadcast is already stored,
     * else fetch the broadcast from the server and route the response.
     */
    public final void fetchAndShow(final FcmTuple tuple) {
        // An embedded extra payload already holds the content, so no read-status lookup or request
        // is made and routeByType parses the payload with an empty response string.
        if (TextUtils.isEmpty(tuple.getExtraPayload())) {
            try {
                // Without network, or with either id empty, nothing is fetched and no notification
                // is shown for this message.
                if (AppUtils2.isNetworkAvailable() && !TextUtils.isEmpty(tuple.getBroadcastID()) && !TextUtils.isEmpty(tuple.getModuleID())) {
                    int readCount = 0;
                    // Rows in the read-status provider for this module and broadcast mean the
                    // content is already known locally.
                    Cursor notificationCursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null,
                            "_moduleid=? AND _broadcastid=?",
                            new String[]{tuple.getModuleID(), tuple.getBroadcastID()}, "_unixtimestamp DESC");
                    // Only the row count matters, so the descending timestamp order has no effect
                    // on the decision; a null cursor leaves the count at zero and the fetch goes
                    // ahead.
                    if (notificationCursor != null && notificationCursor.getCount() > 0) {
                        readCount = notificationCursor.getCount();
                    }
                    // The cursor is closed before branching, so the early return below does not
                    // leave it open.
                    if (notificationCursor != null && !notificationCursor.isClosed()) {
                        notificationCursor.close();
                    }
                    // Already known broadcasts get the home notification at once, and the method
                    // returns without downloading the content again.
                    if (readCount > 0) {
                        showHomeNotification(tuple);
                        return;
                    }

                    // The request path ends with module id, broadcast id and stored user id in
                    // that order, e.g. module 3, broadcast 12 and user 7 give the suffix 3/12/7.
                    String apiUrl = "https://portal.example/api/broadcast/" + tuple.getModuleID() + "/" + tuple.getBroadcastID() + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                    RequestTask task = new RequestTask(appContext, false, "", null, apiUrl, 0, false, TAG);
                    task.setSilent(true);
                    // The same executor choice as in registerToken: the thread pool from Honeycomb
                    // on, otherwise plain execute().
                    if (AppUtils.isHoneycombOrAbove()) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } else {
                        task.execute();
                    }
                    // A non-empty body goes to routeByType for parsing and storage. An empty body
                    // still produces the home notification, so the message reaches the user
                    // without stored content.
                    task.setCallback(new ApiTask.ApiCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    routeByType(tuple, response);
                                } else {
                                    showHomeNotification(tuple);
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
        } else {
            routeByType(tuple, "");
        }
    }

    /**
     * Pass the payload to the handler of the broadcast type.
     * Without a payload the home notification is shown.
     */
    public final void routeByType(FcmTuple tuple, String apiResponse) {
        try {
            // A response that AppUtils2.hasValue accepts, or a non-empty extra payload, is
            // required. Otherwise the home notification is shown instead, which also covers a
            // non-empty response that hasValue rejects.
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                /**Announcement*/
                if (tuple.isMobcast()) {
                    handleAnnouncement(tuple, apiResponse);
                }
                /**Recruitment*/
                else if (tuple.isRecruitment()) {
                    handleRecruitment(tuple, apiResponse);
                }
                /**Training*/
                else if (tuple.isTraining()) {
                    handleTraining(tuple, apiResponse);
                }
                /**Assessment*/
                else if (tuple.isAssessment()) {
                    handleAssessment(tuple, apiResponse);
                }
                /**Event*/
                else if (tuple.isEvent()) {
                    handleEvent(tuple, apiResponse);
                }
                /**Conference*/
                else if (tuple.isConference()) {
                    handleConference(tuple, apiResponse);
                }
                /**Feedback*/
                else if (tuple.isFeedback()) {
                    handleFeedback(tuple, apiResponse);
                }
                /** Target*/
                else if (tuple.isTarget()) {
                    handleTarget(tuple, apiResponse);
                }
                /**Award*/
                else if (tuple.isAward()) {
                    handleAward(tuple, apiResponse);
                }
                /**Todo*/
                else if (tuple.isTodo()) {
                    handleTodo(tuple, apiResponse);
                }
                /**Custom Todo*/
                else if (tuple.isCustomTodo()) {
                    handleCustomTodo(tuple, apiResponse);
                }
                /**Custom Todo Approval*/
                else if (tuple.isCustomTodoApproval()) {
                    handleCustomTodoApproval(tuple, apiResponse);
                }
                /**Custom Leaderboard*/
                else if (tuple.isCustomLeaderboard()) {
                    handleCustomLeaderboard(tuple, apiResponse);
                }

            } else {
                showHomeNotification(tuple);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Show the home notification and report it as displayed.
     *
     * @param tuple {@link FcmTuple}.
     */
    public final void showHomeNotification(FcmTuple tuple) {
        try {
            Logger.info(TAG, "showNotificationIfApiNotResponse");
            // The label "home" with its fixed number and the tuple's parsed ids identify this
            // notification. The Display report follows only after showNotification has returned.
            NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                    "home", 34, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                    Actions.getInstance().getDelivered(), "Display");
        } catch (Exception e) {
        }
    }

    /**
     * Log the invalid token state.
     *
     * @param tuple {@link FcmTuple}.
     */
    public final void showInvalidTokenNotification(FcmTuple tuple) {
        try {
            // Writes the current invalid-token state to the log.
            Logger.info(TAG, "isInValidToken :: showNotificationIfInValidToken :: " + ApplicationLoader.getInstance().getPreferences().isInvalidToken());
            ApplicationLoader.getInstance().getPreferences().isInvalidToken();
        } catch (Exception e) {
        }
    }

    /**
     * To handle the assessment category view.
     */
    public final void handleAssessment(final FcmTuple tuple, String apiResponse) {
        try {
            // The same guard as routeByType: a usable response or extra payload is required,
            // otherwise the method does nothing.
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                // The extra payload wins when present and must be a JSON array. Otherwise the
                // response must be an object whose data member is an array, and a mismatch throws
                // JSONException to the outer catch.
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    // Unlike the other handlers, every entry in the array is saved and each
                    // schedules its own notification with the tuple's ids. An empty array shows
                    // nothing.
                    for (int outerIndex = 0; outerIndex < jsonLines.length(); outerIndex++) {
                        JSONObject jsonLine = jsonLines.getJSONObject(outerIndex);
                        nestedParser = new JsonParser();
                        // The org.json entry is re-parsed from its text into the JsonObject type
                        // that ContentSyncHelper expects.
                        linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                        String type = "";
                        // A missing or JSON-null Type leaves the empty string, which is what
                        // AppUtils2.getTypeId then receives.
                        if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                            type = linesObject.get("Type").getAsString();
                        }
                        final int typeId = AppUtils2.getTypeId(type);
                        // The notification is scheduled only from the save callback, after
                        // ContentSyncHelper reports completion for this entry.
                        ContentSyncHelper.saveQuizList(linesObject, getContentResolver(), new DatabaseListener() {
                            @Override
                            public void onCompleteAction(Object response) {
                                // new Handler() binds to the looper of the thread that calls
                                // onCompleteAction, and the runnable runs 15 * 1000 = 15000 ms
                                // later. The ids are parsed with Integer.parseInt only when it
                                // runs.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                                "QuestionBank", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                        UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                                Actions.getInstance().getDelivered(), "Display");
                                    }
                                }, 15 * 1000);
                            }
                        });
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
     * To handle the award category view.
     */
    public final void handleAward(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                // Only the server-response branch reads the meta block, so a tuple with an extra
                // payload leaves the stored congratulate templates as they were.
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    // Templates are saved from meta before data is read, so a response missing the
                    // data array still updates the stored templates before the outer catch logs
                    // the failure.
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    /** Store the Congratulate message templates. */
                    saveCongratulateTemplates(jsonResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    // Only the first entry is used. An empty array makes getJSONObject(0) throw,
                    // the inner catch logs it, and no notification is shown.
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // saveAward stores the entry and calls back; the award notification and its
                    // Display report follow fifteen seconds after that callback.
                    ContentSyncHelper.saveAward(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "award", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the conference category view.
     */
    public final void handleConference(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    // Decline reasons from meta are stored before data is read, the same as in
                    // handleEvent, so they survive a missing data array.
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    /** Store the Decline Reasons. */
                    saveDeclineReasons(jsonResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // Conference content is stored through saveEvent, the same store handleEvent
                    // uses; only the notification label conference differs.
                    ContentSyncHelper.saveEvent(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "conference", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the Custom Todo category view.
     */
    public final void handleCustomTodo(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    final Todo todo = ContentSyncHelper.saveTodo(linesObject, getContentResolver());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int typeId = AppUtils2.getTypeId(todo.getType());
                            NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                    "custom-todo", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                    Actions.getInstance().getDelivered(), "Display");
                        }
                    }, 15 * 1000);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the Custom Todo approval category view.
     */
    public final void handleCustomTodoApproval(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    final Todo todo = ContentSyncHelper.saveTodo(linesObject, getContentResolver());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int typeId = AppUtils2.getTypeId(todo.getType());
                            NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                    "custom-todo-approval", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                    Actions.getInstance().getDelivered(), "Display");
                        }
                    }, 15 * 1000);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the Custom Leaderboard category view.
     */
    public final void handleCustomLeaderboard(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    // saveCustomLeaderBoard returns the stored board directly, and its getType
                    // value, not the raw Type field, is what feeds getTypeId in the runnable.
                    final CustomLeaderBoard leaderboard = ContentSyncHelper.saveCustomLeaderBoard(linesObject, getContentResolver());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int typeId = AppUtils2.getTypeId(leaderboard.getType());
                            NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                    "CustomLeaderboard", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                    Actions.getInstance().getDelivered(), "Display");
                        }
                    }, 15 * 1000);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the todo category view.
     */
    public final void handleTodo(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    final Todo mTodo = ContentSyncHelper.saveTodo(linesObject, getContentResolver());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int typeId = AppUtils2.getTypeId(mTodo.getType());
                            NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                    "todo", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                            UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                    Actions.getInstance().getDelivered(), "Display");
                        }
                    }, 15 * 1000);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the event category view.
     */
    public final void handleEvent(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    // Decline reasons are stored from meta before the data array is read, so they
                    // are kept even if data is missing.
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    /** Store the Decline Reasons. */
                    saveDeclineReasons(jsonResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();

                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // saveEvent stores the entry and calls back; the event notification and its
                    // Display report are posted fifteen seconds after that callback.
                    ContentSyncHelper.saveEvent(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "event", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the feedback category view.
     */
    public final void handleFeedback(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // Feedback content is saved through saveQuizList, the same store used by
                    // training and assessment, but shown with the label feedback.
                    ContentSyncHelper.saveQuizList(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "feedback", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * To handle the announcement category view.
     */
    public final void handleAnnouncement(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // saveAnnouncement stores the entry, and the notification uses the label
                    // mobcast, the flag assignBroadcastType sets for both mobcast and onBoarding.
                    ContentSyncHelper.saveAnnouncement(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "mobcast", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the Targeted Notification category view.
     */
    public final void handleTarget(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // Targeted notifications are stored through saveAnnouncement like
                    // announcements but are shown with the TargetedNotification label.
                    ContentSyncHelper.saveAnnouncement(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "TargetedNotification", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the training category view.
     */
    public final void handleTraining(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // Training content goes through saveQuizList, and the notification label is
                    // training.
                    ContentSyncHelper.saveQuizList(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "training", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To handle the Recruitment category view.
     */
    public final void handleRecruitment(final FcmTuple tuple, String apiResponse) {
        try {
            if (AppUtils2.hasValue(apiResponse) || !TextUtils.isEmpty(tuple.getExtraPayload())) {
                JsonParser nestedParser;
                JsonObject linesObject;
                JSONArray jsonLines;
                if (!TextUtils.isEmpty(tuple.getExtraPayload())) {
                    jsonLines = new JSONArray(tuple.getExtraPayload());
                } else {
                    JSONObject jsonResponse = new JSONObject(apiResponse);
                    jsonLines = jsonResponse.getJSONArray("data");
                }
                try {
                    JSONObject jsonLine = jsonLines.getJSONObject(0);
                    nestedParser = new JsonParser();
                    linesObject = nestedParser.parse(jsonLine.toString()).getAsJsonObject();
                    String type = "";
                    if (linesObject.has("Type") && !linesObject.get("Type").isJsonNull()) {
                        type = linesObject.get("Type").getAsString();
                    }
                    final int typeId = AppUtils2.getTypeId(type);
                    // saveRecruitment stores the entry; the Recruitment label here is the same
                    // string assignBroadcastType matches for this category.
                    ContentSyncHelper.saveRecruitment(linesObject, getContentResolver(), new DatabaseListener() {
                        @Override
                        public void onCompleteAction(Object response) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationHelper.getInstance().showNotification(Integer.parseInt(tuple.getBroadcastID()), Integer.parseInt(tuple.getModuleID()),
                                            "Recruitment", typeId, tuple.getTitle(), tuple.getMessage(), tuple.getPreviewImage());
                                    UserReportManager.updateUserReportWithoutAuth(tuple.getBroadcastID(), tuple.getModuleID(),
                                            Actions.getInstance().getDelivered(), "Display");
                                }
                            }, 15 * 1000);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Store the templates for the congratulatory messages.
     *
     * @param jsonResponse - The metadata response.
     */
    public final void saveCongratulateTemplates(JSONObject jsonResponse) {
        try {
            // The Templates array is turned into text and stripped of quotes and brackets, e.g.
            // ["Well done","Great job"] is saved as Well done,Great job. A quote or bracket inside
            // a template is removed too, and a missing key throws, leaving the stored value
            // unchanged.
            String templates =
                    jsonResponse.getJSONObject("meta").getJSONObject("Congratulate").getJSONArray("Templates").toString()
                            .replace("\"", "")
                            .replace("[", "")
                            .replace("]", "")
                            .toString();
            ApplicationLoader.getInstance().getPreferences().setAwardMessage(templates);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Store the available decline reason into the session holder.
     *
     * @param jsonResponse - The metadata response.
     */
    public final void saveDeclineReasons(JSONObject jsonResponse) {
        try {
            // The same flattening as the templates: ["Busy","Travelling"] is saved as
            // Busy,Travelling, and a missing meta, Decline or Reasons key leaves the stored
            // reasons as they were.
            String reasons =
                    jsonResponse.getJSONObject("meta").getJSONObject("Decline").getJSONArray("Reasons").toString()
                            .replace("\"", "")
                            .replace("[", "")
                            .replace("]", "")
                            .toString();
            ApplicationLoader.getInstance().getPreferences().setEventDeclineReason(reasons);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Handle the actions based on the remote-command.
     */
    public final void processCommands(FcmTuple fcmTuple) {
        try {
            // The field is handled either as a JSON array string or as a single word; an empty or
            // null value skips all commands.
            String command = fcmTuple.getCommands();
            if (!TextUtils.isEmpty(command)) {
                // Brackets and quotes are stripped first, e.g. ["block","remote-logout"] becomes
                // block,remote-logout, while a single ["sync-everything"] becomes just
                // sync-everything.
                command = command.replace("[", "").replace("]", "").replace("\"", "");
                // A comma selects list mode. Otherwise the whole string is one command, and the
                // word nothing is ignored.
                if (command.contains(",")) {
                    // Entries are not trimmed, so in "block, remote-logout" the second entry is "
                    // remote-logout" with a leading space and matches no command.
                    String[] commands = command.split(",");
                    // Each block entry calls blockEmployee, so a list that names block twice
                    // blocks twice; blocking runs before any clearing below.
                    for (int x = 0; x < commands.length; x++) {
                        if (commands[x].equalsIgnoreCase("block")) {
                            if (commands[x].equalsIgnoreCase("block")) {
                                UserReportManager.blockEmployee(null, null, null);
                            }
                        }
                    }
                    // In list mode only block, remote-logout and remote-wipe-device act. The flag
                    // limits clearing to one clearAppData(true) even when both appear, so a listed
                    // remote-wipe-device clears everything, unlike its single form.
                    boolean isDataWiped = false;
                    for (int x = 0; x < commands.length; x++) {
                        if (commands[x].equalsIgnoreCase("remote-logout") || commands[x].equalsIgnoreCase("remote-wipe-device")) {
                            if (!isDataWiped) {
                                clearAppData(true);
                                isDataWiped = true;
                            }
                        }
                    }
                } else if (!command.equalsIgnoreCase("nothing")) {
                    /** To turn on the Firestore logs. */
                    if (command.equalsIgnoreCase("FireStore-on")) {
                        // In single mode a command must match in full apart from case, except
                        // log-universal, which is a case-sensitive substring test. FireStore-on
                        // stores "1" in preferences and logs the raw command.
                        ApplicationLoader.getInstance().getPreferences().setFireStoreAllowed("1");
                        Logger.logEvent(TAG, fcmTuple.getCommands(), "FireStore-on", true);
                    }
                    /** To turn off the Firestore logs. */
                    else if (command.equalsIgnoreCase("FireStore-off")) {
                        // FireStore-off stores "0" and logs the raw command string the same way.
                        ApplicationLoader.getInstance().getPreferences().setFireStoreAllowed("0");
                        Logger.logEvent(TAG, fcmTuple.getCommands(), "FireStore-off", true);
                    }
                    /** Trigger a full sync for this user. */
                    else if (command.equalsIgnoreCase("sync-everything")) {
                        // Requests a sync through AppUtils2.triggerSync with a fixed code and then
                        // logs the event.
                        AppUtils2.triggerSync(getApplicationContext(), 101);
                        Logger.logEvent(TAG, fcmTuple.getCommands(), "sync-everything", true);
                    }
                    /** Capture log information to the universal analytics. */
                    else if (command.contains("log-universal")) {
                        // Splitting on hyphens, log-universal-abc-def gives [log, universal, abc,
                        // def] and logs abc and def. With fewer than four parts nothing is logged.
                        String[] inits = command.split("-");
                        if (inits.length > 3) {
                            // The setting is switched on only around this call and afterwards
                            // stored as "0", whatever value it held before.
                            ApplicationLoader.getInstance().getPreferences().setFireStoreAllowed("1");
                            Logger.logUniversal(TAG, inits[2], inits[3]);
                            ApplicationLoader.getInstance().getPreferences().setFireStoreAllowed("0");
                        }
                    }
                    /** To delete all locally stored data. */
                    else if (command.equalsIgnoreCase("remote-wipe-device")) {
                        // A single remote-wipe-device deletes the session data and local
                        // directories but keeps stored preferences, then restarts the app.
                        clearAppData(false);
                    }
                    /** To remove all cached, local and session data.*/
                    else if (command.equalsIgnoreCase("block") || command.equalsIgnoreCase("remote-logout")) {
                        // block and remote-logout clear everything, including preferences; for
                        // block, blockEmployee is called after clearAppData returns.
                        clearAppData(true);
                        if (command.equalsIgnoreCase("block")) {
                            UserReportManager.blockEmployee(null, null, null);
                        }
                    }
                    /** To wipe the content for the specific FcmTuple */
                    else if (command.equalsIgnoreCase("remote-wipe-content")) {
                        // Sets the tuple flag that makes showTupleNotification skip every
                        // notification branch for this message.
                        wipeContent(fcmTuple);
                    }

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Clean up the session holder data.
     */
    public final void clearAppData(boolean clearAll) {
        // Both modes reset session data, delete the directories and end with
        // AppUtils2.restartApplication; clearAll only adds the preference, session-tracker and
        // splash steps.
        try {
            /** To reset the session holder. */
            AppUtils2.resetSessionData();
            /** To clean up all locally stored data. */
            AppUtils2.deleteFileOrDirectory(new File(AppConstants.CACHE_DIR));
            // The files directory is removed after the cache directory, in either mode, before any
            // preference is touched.
            AppUtils2.deleteFileOrDirectory(new File(AppConstants.FILES_DIR));
            // Full clearing also drops stored preferences and the values held by
            // AppSessionTracker, then brings up the splash screen if the app is on top.
            if (clearAll) {
                /** To clear all stored values. */
                ApplicationLoader.getInstance().getPreferences().clearSession();
                /** To clear all values in session tracker. */
                AppSessionTracker.getInstance().clearSession();
                /** To open the splash screen when the application is in the foreground. */
                openSplashIfForeground();
            }
            /** To restart the application. */
            AppUtils2.restartApplication(ApplicationLoader.getInstance().getApplicationContext());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Handles {@code FCM} notification, in case of the remote-wipe-content.
     *
     * @param fcmTuple {@link FcmTuple}.
     */
    public final void wipeContent(FcmTuple fcmTuple) {
        try {
            // The wipe runs before the flag is set, so if RemoteWipe throws, the flag stays false
            // and a notification can still be shown for the tuple.
            RemoteWipe.wipeFromNotification(fcmTuple);
            fcmTuple.setRemoteWipeContent(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Open the splash activity when a running task has this app on top.
     */
    public final void openSplashIfForeground() {
        try {
            int count = 0;
            // Up to 100 running tasks are examined. Each one whose top activity belongs to the
            // package named by the app_package_name resource adds one to the count, compared
            // ignoring case.
            ActivityManager mActivityManager = (ActivityManager) ApplicationLoader.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(100);
            for (int i = 0; i < RunningTask.size(); i++) {
                if (RunningTask.get(i).topActivity.getPackageName().equalsIgnoreCase(ApplicationLoader.getInstance().getResources().getString(R.string.app_package_name))) {
                    count = count + 1;
                }
            }
            // Any single matching task counts as the app being in the foreground; with none, no
            // activity is started.
            if (count > 0) {
                Intent intent = new Intent(ApplicationLoader.getInstance(), SplashActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // with CLEAR_TOP replaces the app's existing task with a fresh splash screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
