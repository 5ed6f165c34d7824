/*
 * Sends one user report action for a broadcast from a background thread and posts the reply to
 * UserReportCallback on the UI thread.
 */
package com.application.ui.activity;

import android.text.TextUtils;

import com.application.R;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiRequestBuilder;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

public class UserReportTask implements Runnable {

    public final ConferenceDetailActivity activity;
    public final String category;
    public final String broadcastId;
    public final String action;
    public final String value;
    public final boolean showResult;
    public final String moduleId;
    public final boolean booked;

    public UserReportTask(ConferenceDetailActivity activity, String category, String broadcastId, String action, String moduleId, String value, boolean showResult, boolean booked) {
        this.activity = activity;
        this.category = category;
        this.broadcastId = broadcastId;
        this.action = action;
        this.moduleId = moduleId;
        this.value = value;
        this.showResult = showResult;
        this.booked = booked;
    }

    @Override
    public void run() {

        try {
            // Archived items return before any request, so no callback and no message follow.
            if (activity.universal != null) {
                if (activity.universal.getIsArchived()) {
                    return;
                }
            }
            Logger.debug(ConferenceDetailActivity.TAG, "updateUserReportApi 5 : " + category + " : " + broadcastId + " -> " + action);
            // Uses the given moduleId when it is not empty; a null or empty one falls back to the
            // type id for the category.
            String modId = !TextUtils.isEmpty(moduleId) ? moduleId : AppUtils2.getModuleTypeId(category) + "";
            JSONObject jsonData = ApiRequestBuilder.buildActionRequest(broadcastId, modId, action, value);
            // When offline, only a network error toast is shown and no callback is posted.
            if (AppUtils2.isNetworkAvailable()) {
                String response = ApiClient.requestJsonObject(1, "https://portal.example/api/statistics", jsonData, ConferenceDetailActivity.TAG, null, null);
                activity.runOnUiThread(new UserReportCallback(this, response));
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.netowrk_error_msg));
            }
        } catch (Exception e) {
        }
    }


}
