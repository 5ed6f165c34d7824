/*
 * Reports user activity to a backend and keeps statistics that could not be delivered. The
 * activity covered is the active state, broadcast actions, notification reads, employee blocks and
 * file actions. Each sender runs on the shared AppUtils2.executor, checks connectivity and posts a
 * JSON body through ApiClient.requestJsonObject. It treats no network, an empty response, or a
 * response flagged by AppUtils2.isInvalidResponse or isErrorResponse as failure. On failure the
 * broadcast-statistic methods write a row to the OfflineStatsContract provider through
 * saveOfflineBroadcastStat, the others hand the body to sendPendingRequest, and
 * reportUserActiveState only logs. The FromDb and ByIds entry points first load the matching
 * Universal from ReadStatusContract on the calling thread, then delegate.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserReportManager {
    /**
     * Used as the log tag and, through getTag, as the tag argument of every ApiClient request in
     * this class.
     */
    public static final String TAG = "t40";
    public static boolean enabled;

    public static String getTag() {
        return TAG;
    }

    /**
     * Posts the current user's active flag on the executor, and the caller returns at once.
     * Nothing is sent when the stored user id is empty, and a failed send is only logged, never
     * retried or queued.
     */
    public static void reportUserActiveState(final int isActive) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Set by both failure paths, no network and an empty response, so that one log
                // line below reports either.
                boolean isFailed = false;
                try {
                    if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                        JSONObject jObject = new JSONObject();
                        jObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                        // The flag goes out as a string, so isActive 1 becomes "1"; only 0 selects
                        // the deactivate wording in the logs, and any other value logs as active.
                        jObject.put("IsActive", isActive + "");


                        if (AppUtils2.isNetworkAvailable()) {
                            String reponse = ApiClient.requestJsonObject(1, "https://api.example/api/employee/activeuser", jObject, getTag(), null, null);
                            if (!TextUtils.isEmpty(reponse)) {
                                Logger.debug(getTag(), (isActive == 0) ? "USER DEACTIVATE REPORT SENT SUCCESS" : "USER ACTIVE REPORT SENT SUCCESS");
                            } else {
                                isFailed = true;
                            }
                        } else {
                            isFailed = true;
                        }

                        if (isFailed) {
                            Logger.debug(getTag(), (isActive == 0) ? "USER DEACTIVATE REPORT SENT FAILED" : "USER ACTIVE REPORT SENT FAILED");
                        }
                    }

                } catch (Exception e) {
                    // Exceptions here are printed to stderr rather than passed to Logger.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends a statistic with request type 3 on the executor; an archived item or an empty action
     * id stops it before any request is built. Every failure outcome queues the stat with api type
     * "3", so the queue keeps it apart from an update of the same action, which is queued with
     * "1".
     */
    public static void deleteUserReport(final Universal universal, final String statID, final String actionID, final String actiontype) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (universal.getIsArchived()) {
                        return;
                    }

                    if (TextUtils.isEmpty(actionID)) {
                        return;
                    }

                    String moduleId = universal.getModuleID();
                    String broadcastId = universal.getBroadcastID();
                    Logger.debug(getTag(), "deleteUserReportApi ::  -> " + actionID);

                    // moduleId is used as stored on the Universal, with no fallback parse from
                    // statID as updateUserReport has.
                    JSONObject requestObject = ApiRequestBuilder.buildActionRequest(broadcastId, moduleId, actionID, actiontype);


                    if (AppUtils2.isNetworkAvailable()) {
                        String response = ApiClient.requestJsonObject(3, "https://api.example/api/statistics", requestObject, getTag(), null, null);
                        // An empty response counts as failure just like being offline, so all
                        // three failure branches reach the same saveOfflineBroadcastStat call.
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            if (isInvalid || isError) {
                                saveOfflineBroadcastStat(broadcastId, String.valueOf(3), moduleId, statID, actionID, actiontype);
                            } else {
                                // A response passing both checks ends the task without
                                // queuing.
                                return;
                            }
                        }else{
                            saveOfflineBroadcastStat(broadcastId, String.valueOf(3), moduleId, statID, actionID, actiontype);

                        }
                    } else {
                        saveOfflineBroadcastStat(broadcastId, String.valueOf(3), moduleId, statID, actionID, actiontype);

                    }

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Looks up the stored Universal for the given ids on the calling thread, then hands it to
     * deleteUserReport, which does the network work on the executor.
     */
    public static void deleteUserReportByIds(String broadcastId, String moduleId, final String statId, String actionID, String actionType) {
        try {
            Universal universal = null;
            try {
                // The selection names module id before broadcast id, so the bind array must keep
                // that order; when several rows match, only the first retrieved Universal is used.
                Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{moduleId, broadcastId}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        ArrayList<Universal> array = Universal.retrieveFromDatabase(cursor);
                        if (array.size() > 0)
                            universal = array.get(0);
                    }
                }
            } catch (Exception e) {
                // A failed lookup is only logged; universal stays null and the fallback below
                // still sends the report.
                Logger.error(TAG, e);
            }

            if (universal != null) {
                deleteUserReport(universal, statId, actionID, actionType);

            } else {
                Logger.debug(TAG, "Universal not found for " + broadcastId + " :: " + moduleId);
                // With no stored row, a new Universal holding only the two ids is built so the
                // delete is still attempted; its archived flag is whatever Universal starts with.
                universal = new Universal();
                universal.setModuleID(moduleId);
                universal.setBroadcastID(broadcastId);
                deleteUserReport(universal, statId, actionID, actionType);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts a read receipt for one notification with request type 2 on the executor. On no
     * network, an empty response or a flagged response, the same JSON body and endpoint go to
     * sendPendingRequest with type 2.
     */
    public static void markNotificationRead(final String notificationID) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {


                    JSONObject requestObject = ApiRequestBuilder.buildEntryRequest(notificationID);


                    if (AppUtils2.isNetworkAvailable()) {
                        String response = ApiClient.requestJsonObject(2, "https://api.example/api/notifications/read", requestObject, getTag(), null, null);
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            if (isInvalid || isError) {
                                // Queued when either response check returns true; other
                                // responses end the task.
                                UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/notifications/read", 2);
                            } else {
                                return;
                            }
                        }else{

                            UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/notifications/read", 2);

                        }
                    } else {

                        UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/notifications/read", 2);

                    }

                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            }
        });

    }

    /**
     * Sends an employee block request with type 2 on the executor and passes the same body to
     * sendPendingRequest on any failure outcome; exceptions in this task are dropped without
     * logging.
     */
    public static void blockEmployee(final String remark, final String moduleId, final String broadcastId) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {


                    JSONObject requestObject = ApiRequestBuilder.buildActionRequest("", "", "", "");


                    if (AppUtils2.isNetworkAvailable()) {
                        String response = ApiClient.requestJsonObject(2, "https://api.example/api/employee/block", requestObject, getTag(), null, null);
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            if (isInvalid || isError) {
                                UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/employee/block", 2);
                            } else {
                                return;
                            }
                        }else{

                            UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/employee/block", 2);

                        }
                    } else {

                        UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/employee/block", 2);

                    }

                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * Sends an update statistic on the executor. The stat is queued with api type "1" when
     * offline, when the response is empty, or when either response check returns true.
     */
    public static void updateUserReport(final Universal universal, final String statID, final String actionID, final String actiontype) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Returning here leaves run() entirely, so an archived item sends nothing and
                    // also skips the notification update at the end.
                    if (universal.getIsArchived()) {
                        return;
                    }

                    // TextUtils.isEmpty treats null as empty, so a null action id also returns
                    // here.
                    if (TextUtils.isEmpty(actionID)) {
                        return;
                    }

                    String moduleId = universal.getModuleID();
                    String broadcastId = universal.getBroadcastID();
                    Logger.debug(getTag(), "updateUserReportApi 5 : " + moduleId + " : " + broadcastId + " -> " + actionID + " -> " + actiontype);

                    // in some cases moduleid is empty so parse it again
                    if (TextUtils.isEmpty(moduleId)) {
                        // The parsed form of statID becomes the module id for the request and any
                        // queued row. The Universal keeps its original empty module id, and the
                        // notification update below binds that value.
                        Integer broadcaseId = AppUtils2.parseIdOrDefault(statID);
                        moduleId = String.valueOf(broadcaseId);
                    }

                    JSONObject requestObject = ApiRequestBuilder.buildActionRequest(broadcastId, moduleId, actionID, actiontype);

                    if (AppUtils2.isNetworkAvailable()) {
                        // Request type 1 pairs with the queued api type "1" below, so a second
                        // failed update for the same ids and action is not queued twice unless
                        // multiple reads are allowed.
                        String response = ApiClient.requestJsonObject(1, "https://api.example/api/statistics", requestObject, getTag(), null, null);
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            // Unlike deleteUserReport, a passing response falls through instead of
                            // returning, so every path past the early returns reaches the read
                            // check below.
                            if (isInvalid || isError) {
                                saveOfflineBroadcastStat(broadcastId, String.valueOf(1), moduleId, statID, actionID, actiontype);
                            }
                        } else {
                            saveOfflineBroadcastStat(broadcastId, String.valueOf(1), moduleId, statID, actionID, actiontype);
                        }
                    } else {
                        saveOfflineBroadcastStat(broadcastId, String.valueOf(1), moduleId, statID, actionID, actiontype);
                    }

                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
                // Runs after the send whatever its outcome, including after a logged exception
                // above. When the action equals the read action id, ignoring case, the local
                // notification rows for this module and broadcast are marked read.
                if (actionID.equalsIgnoreCase(Actions.getInstance().getRead())) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("_notification_is_read", "true");
                        // The flag is stored as the text "true"; the where clause binds module id
                        // then broadcast id, both taken from the Universal.
                        ApplicationLoader.getInstance().getContentResolver().update(NotificationColumns.NOTIFICATION_URI, values, "_notification_module_id=? AND _notification_broadcast_id=?", new String[]{universal.getModuleID(), universal.getBroadcastID()});

                        Logger.debug(getTag(), "Notification center updated successfully");
                    } catch (Exception e) {
                        // getMessage() may return null; appending "" turns that into the string
                        // "null" for the debug call.
                        Logger.debug(getTag(), e.getMessage() + "");
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends an update statistic for raw ids with no Universal, so there is no archived or
     * empty-action check. Failures queue through saveBroadcastStat with api type "1".
     */
    public static void updateUserReportByBroadcast(final String broadcastId, final String moduleId, final String actionID, final String actiontype) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    Logger.debug(getTag(), "updateUserReportApi 4 : " + moduleId + " : " + broadcastId + " -> " + actionID);


                    Integer broadcaseId = AppUtils2.parseIdOrDefault(moduleId);
                    JSONObject requestObject = ApiRequestBuilder.buildActionRequest(broadcastId, String.valueOf(broadcaseId), actionID, actiontype);

                    if (AppUtils2.isNetworkAvailable()) {
                        String response = ApiClient.requestJsonObject(1, "https://api.example/api/statistics", requestObject, getTag(), null, null);
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            if (isInvalid || isError) {
                                // saveBroadcastStat receives the raw moduleId, not the parsed
                                // broadcaseId used in the request body, and parses it again
                                // itself.
                                saveBroadcastStat(broadcastId, String.valueOf(1), moduleId, actionID, actiontype);
                            }
                        } else {
                            saveBroadcastStat(broadcastId, String.valueOf(1), moduleId, actionID, actiontype);
                        }
                    } else {
                        saveBroadcastStat(broadcastId, String.valueOf(1), moduleId, actionID, actiontype);
                    }

                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }

            }
        });
    }

    /**
     * Performs the same lookup as deleteUserReportByIds but feeds updateUserReport; the query runs
     * on the caller's thread while the send runs on the executor.
     */
    public static void updateUserReportFromDb(String broadcastID, String moduleId, final String statID, final String actionID, final String actiontype) {
        try {
            Universal universal = null;
            try {
                Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{moduleId, broadcastID}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        ArrayList<Universal> array = Universal.retrieveFromDatabase(cursor);
                        if (array.size() > 0)
                            universal = array.get(0);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            if (universal != null) {
                updateUserReport(universal, statID, actionID, actiontype);
                try {
                    // The analytics event is recorded only when a stored Universal was found and
                    // the action is a read; it passes that Universal's title and the module title.
                    // updateUserReport has only been queued, so the event does not wait for the
                    // send.
                    if (actionID.equalsIgnoreCase(Actions.getInstance().getRead())) {
                        // The null check lets the event be skipped when MixPanel has no instance.
                        if (MixPanel.getInstance() != null)
                            MixPanel.getInstance().actionPerformed("Broadcast Read", null, null, null, null, null, null, null, null, null, null, null, universal.getTitle(), AppUtils2.getModuleTitle(moduleId), null);
                    }

                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            } else {

                Logger.debug(TAG, "Universal not found for " + broadcastID + " :: " + moduleId);
                // As in deleteUserReportByIds, a new Universal holding only the ids is sent; no
                // analytics event is recorded on this path.
                universal = new Universal();
                universal.setModuleID(moduleId);
                universal.setBroadcastID(broadcastID);
                updateUserReport(universal, statID, actionID, actiontype);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Queues an update statistic locally with api type "1" and an empty stat id; this method makes
     * no network call. Empty ids and the values "0" or "-1" are rejected first, so broadcastID
     * "-1" returns with nothing saved.
     */
    public static void updateUserReportWithoutAuth(String broadcastID, String moduleID, String actionID, String actiontype) {
        // The parameters are not declared final but are captured by this Runnable, so they must
        // stay effectively final.
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    Logger.debug(getTag(), "updateUserReportApiWithoutAuth:: " + moduleID + " : " + broadcastID + " -> " + actionID + " -> " + actiontype);

                    if (TextUtils.isEmpty(broadcastID)) {
                        return;
                    }
                    if (TextUtils.isEmpty(moduleID)) {
                        return;
                    }
                    // Only the exact strings "0" and "-1" match, so a value such as "00" passes
                    // through.
                    if (broadcastID.equalsIgnoreCase("0") || broadcastID.equalsIgnoreCase("-1")) {
                        return;
                    }
                    if (moduleID.equalsIgnoreCase("0") || moduleID.equalsIgnoreCase("-1")) {
                        return;
                    }
                    UserReportManager.saveOfflineBroadcastStat(broadcastID, String.valueOf(1), moduleID, "", actionID, actiontype);


                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            }
        });
    }



    /**
     * Hands a serialized body, endpoint and request type to AppUtils2.sendPostRequest on the
     * calling thread, which is the executor thread for every caller here. A thrown Exception is
     * logged and not passed back.
     */
    public static void sendPendingRequest(String requestObject, String url, int reqType) {
        try {

            AppUtils2.sendPostRequest(url, requestObject, reqType);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Parses moduleId with AppUtils2.parseIdOrDefault and queues the stat under the string form of
     * the parsed id. The raw moduleId fills the statId argument, and reactionType and actionValue
     * pass through as the stored action id and value.
     */
    public static void saveBroadcastStat(String broadcastId, String reqType, String moduleId, String reactionType, String actionValue) {
        try {
            Integer broadcaseId = AppUtils2.parseIdOrDefault(moduleId);
            saveOfflineBroadcastStat(broadcastId, reqType, String.valueOf(broadcaseId), moduleId, reactionType, actionValue);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Inserts one pending statistic into the OfflineStatsContract provider unless an equal one is
     * already there. Rows match on module id, broadcast id, action id and api type, and empty ids
     * are both queried and stored as "0" so the two sides agree. When the preferences allow
     * multiple reads, the duplicate check is skipped and each call with a non-empty action inserts
     * a row.
     */
    public static void saveOfflineBroadcastStat(String broadcastId, String reqType, String moduleId, String statId, String reactionType, String actionValue) {
        try {

            ContentValues values = null;
            boolean addFlag = false;
            addFlag = ApplicationLoader.getInstance().getPreferences().isMultipleReadAllowed();
            Logger.logEvent("Api trying Saving Broadcast Stat Request " + reqType, (TextUtils.isEmpty(moduleId) ? "0" : moduleId) + " " + (TextUtils.isEmpty(broadcastId) ? "0" : broadcastId) + " " + reactionType + " " + reqType, "trying", false);
            if (!addFlag) {

                // skip when the same stat is already queued
                Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(OfflineStatsContract.CONTENT_URI, null, "_offline_module_id=? AND _offline_broadcast_id=? AND _offline_action_id=? AND _offline_api_type=?", new String[]{TextUtils.isEmpty(moduleId) ? "0" : moduleId, TextUtils.isEmpty(broadcastId) ? "0" : broadcastId, reactionType, reqType}, null);
                // Example: moduleId "", broadcastId "42", action "read" and api type "1" query for
                // "0", "42", "read" and "1"; any match leaves addFlag false and nothing is
                // inserted. A null cursor counts as no duplicate.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        addFlag = false;

                    } else {
                        addFlag = true;
                    }
                } else {
                    addFlag = true;

                }
                // Closes the cursor once its count has been read; this check runs only on the
                // duplicate-check path.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();

            }

            if (!addFlag) {
                return;
            }
            // An empty action id is rejected only after the duplicate query has run, so this
            // method never inserts a row with an empty action id.
            if (TextUtils.isEmpty(reactionType)) {
                return;
            }

            values = new ContentValues();
            values.put("_offline_module_id", TextUtils.isEmpty(moduleId) ? "0" : moduleId);
            values.put("_offline_broadcast_id", TextUtils.isEmpty(broadcastId) ? "0" : broadcastId);
            values.put("_offline_action_id", reactionType);
            values.put("_offline_api_type", reqType);
            // An empty action value is stored as "1"; the sync flag starts at "0" and the
            // timestamp is the insert time in epoch milliseconds.
            values.put("_offline_action_value", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
            values.put("_offline_timestamp", System.currentTimeMillis());
            values.put("_offline_sync_flag", "0");


            // After the insert, the event log records the full ContentValues.
            ApplicationLoader.getAppContext().getContentResolver().insert(OfflineStatsContract.CONTENT_URI, values);
            Logger.logEvent("Api Saving Offline Broadcast Stat Request " + reqType + " : ", values.toString(), "saved", false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Sends a file action statistic with request type 1 on the executor, and an empty fileId sends
     * nothing. Any failure outcome passes the same body to sendPendingRequest with type 1, not to
     * the offline statistics table.
     */
    public static void updateFileStatistics(final String broadcastId, final String fileId, final String actionId) {
        AppUtils2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(getTag(), "updateUserReportApi 5 All String : -> " + fileId);

                    if (TextUtils.isEmpty(fileId)) {
                        return;
                    }

                    JSONObject requestObject = ApiRequestBuilder.buildFileActionRequest(broadcastId, fileId, actionId);

                    if (AppUtils2.isNetworkAvailable()) {
                        String response = ApiClient.requestJsonObject(1, "https://api.example/api/file-statistics", requestObject, getTag(), null, null);
                        if (!TextUtils.isEmpty(response)) {
                            boolean isInvalid = AppUtils2.isInvalidResponse(response);
                            boolean isError = AppUtils2.isErrorResponse(response);
                            // Queued when either response check returns true; a passing response
                            // is not queued.
                            if (isInvalid || isError) {
                                UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/file-statistics", 1);
                            }
                        } else {
                            UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/file-statistics", 1);
                        }
                    } else {
                        UserReportManager.sendPendingRequest(requestObject.toString(), "https://api.example/api/file-statistics", 1);
                    }
                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }

            }
        });
    }

}
