/*
 * Sends one statistics action for a broadcast from a background thread and hands the reply to
 * StatisticsReportCallback on the UI thread.
 */
package com.application.ui.activity;

import com.application.R;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiRequestBuilder;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Logger;

public class StatisticsReportTask implements Runnable {

    public final ConferenceDetailActivity activity;
    public final String category;
    public final String broadcastId;
    public final String action;
    public final String value;
    public final boolean showResult;
    public final boolean booked;

    public StatisticsReportTask(ConferenceDetailActivity activity, String category, String broadcastId, String action, String value, boolean showResult, boolean booked) {
        this.activity=activity;
        this.category=category;
        this.broadcastId=broadcastId;
        this.action=action;
        this.value=value;
        this.showResult=showResult;
        this.booked=booked;
    }

    @Override
    public void run() {
        try {
            // Archived items send nothing and get no callback.
            if (activity.universal != null) {
                if (activity.universal.getIsArchived()) {
                    return;
                }
            }
            Logger.debug(ConferenceDetailActivity.TAG,category+" : "+broadcastId+" -> "+action);
            // The module id in the request always comes from the category; unlike UserReportTask,
            // this task takes no moduleId.
            JSONObject jsonData=ApiRequestBuilder.buildActionRequest(broadcastId, AppUtils2.getModuleTypeId(category) +"",action,value);
            // When offline, a network error toast is shown and no callback is posted, so
            // handleBookingResponse never runs.
            if(AppUtils2.isNetworkAvailable()){
                String response = ApiClient.requestJsonObject(3, "https://portal.example/api/statistics", jsonData, ConferenceDetailActivity.TAG, null, null);
                activity.runOnUiThread(new StatisticsReportCallback(this,response));
            }else {
                AppUtils.showToast(activity,activity.getString(R.string.netowrk_error_msg));
            }
        } catch (Exception ignored) {

        }
    }




}
