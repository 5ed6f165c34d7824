/*
 * Runs on the UI thread after UserReportTask gets a reply. When the task asked for a result, a
 * non-empty reply goes to handleBookingResponse and an empty one shows a fixed booking message.
 */
package com.application.ui.activity;

import android.text.TextUtils;

import unnamed.AppUtils;

public class UserReportCallback implements Runnable {

    public final UserReportTask task;
    public final String response;

    public UserReportCallback(UserReportTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.showResult) {
            if (!TextUtils.isEmpty(response)) {
                task.activity.handleBookingResponse(response, task.booked); // to show booking confirmation
            } else {
                AppUtils.showToast(task.activity, "Your seat has been booked for this conference.");
            }

        }
    }
}
