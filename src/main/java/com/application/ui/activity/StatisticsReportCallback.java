/*
 * Runs on the UI thread after StatisticsReportTask gets a reply, and acts only when the task asked
 * for a result: a non-empty reply goes to handleBookingResponse, an empty one shows a fixed
 * release message.
 */
package com.application.ui.activity;

import android.text.TextUtils;

import unnamed.AppUtils;

public class StatisticsReportCallback implements Runnable {

    public final StatisticsReportTask task;
    public final String response;

    public StatisticsReportCallback(StatisticsReportTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.showResult) {
            if (!TextUtils.isEmpty(response)) {
                task.activity.handleBookingResponse(response, task.booked); // to show booking confirmation
            } else {
                AppUtils.showToast(task.activity, "Your seat has been released from this conference.");
            }
        }
    }
}
