/*
 * Handles the OK button of the decline-reason dialog. It takes the selected reason from the list
 * shared with ReasonSelectListener, replacing Other or Others with the typed remark, and then
 * either asks for a reason or records the decline with it. A recorded decline closes the dialog
 * and removes the calendar entry. It also swaps accept for decline in the reports, stores the
 * going flag as 0, restyles both buttons, reloads the counts, sends a Declined tracking event and
 * lowers the going total.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.SimpleItem;

import java.util.ArrayList;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.UserReportManager;

public class ReasonConfirmListener implements View.OnClickListener{
    public final DeclineClickListener declineClickListener;
    /**
     * Raw list of SimpleItem shared with the adapter and ReasonSelectListener.
     */
    public final ArrayList declineReasonArrayList;
    public final AppDialog dialog;

    public ReasonConfirmListener(DeclineClickListener declineClickListener, ArrayList declineReasonArrayList, AppDialog dialog) {
        this.declineClickListener = declineClickListener;
        this.declineReasonArrayList = declineReasonArrayList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String declineReason = "";

        // If several items were selected the last one would win; ReasonSelectListener keeps at
        // most one selected.
        for (int i = 0; i < declineReasonArrayList.size(); i++) {
            if (((SimpleItem) declineReasonArrayList.get(i)).isSelected()) {
                declineReason = ((SimpleItem) declineReasonArrayList.get(i)).getmString();
                // For Other or Others, the reason becomes the remark typed for that item. A null
                // or empty remark leads to the select-reason prompt.
                if (declineReason.equalsIgnoreCase("Other") || declineReason.equalsIgnoreCase("Others")) {
                    declineReason = ((SimpleItem) declineReasonArrayList.get(i)).getmRemark();
                }
            }
        }

        if (!TextUtils.isEmpty(declineReason)) {

            // A remark that itself reads Other or Others is rejected, and the dialog stays open.
            if (declineReason.equalsIgnoreCase("Other") || declineReason.equalsIgnoreCase("Others")) {
                Toast.makeText(declineClickListener.activity, "Please enter reason!", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog closes before the decline steps run, and nothing here catches a
                // failure in them.
                dialog.dismiss();


                declineClickListener.activity.deleteCalendarEvent();
                UserReportManager.deleteUserReportByIds(declineClickListener.activity.eventId, declineClickListener.activity.moduleId, declineClickListener.activity.category, Actions.getInstance().getAccept(), "");
                // The chosen reason is sent with the decline action; the immediate path in
                // DeclineClickListener sends an empty one.
                UserReportManager.updateUserReportFromDb(declineClickListener.activity.eventId, declineClickListener.activity.moduleId, declineClickListener.activity.category, Actions.getInstance().getDecline(), declineReason);

                ContentValues cv = new ContentValues();

                cv.put("_isgoing", "0");
                // Keeps goingStatus in step with the stored flag so a later bind shows the
                // declined look.
                declineClickListener.activity.goingStatus = "0";
                declineClickListener.activity.getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{declineClickListener.activity.eventId});

                declineClickListener.activity.declineButton.setText(declineClickListener.activity.getResources().getString(R.string.declined));
                declineClickListener.activity.declineButton.setBackgroundResource(R.drawable.bg_decline_button);
                declineClickListener.activity.declineButton.setTextColor(declineClickListener.activity.getResources().getColor(R.color.white));

                declineClickListener.activity.acceptButton.setText(declineClickListener.activity.getResources().getString(R.string.accept));
                declineClickListener.activity.acceptButton.setBackgroundResource(R.drawable.radius_button);
                declineClickListener.activity.acceptButton.setTextColor(declineClickListener.activity.getResources().getColor(R.color.status_approved));

                declineClickListener.activity.loadEventDetails();
                AppUtils.showToast(declineClickListener.activity, "You have declined this event");
                ScreenTracker.trackEvent("Declined", "Decline");
                // Lowers the displayed going total by one, never below zero.
                declineClickListener.activity.updateGoingCount(false);
            }
        } else {
            Toast.makeText(declineClickListener.activity, "Please select reason!", Toast.LENGTH_SHORT).show();
        }
    }
}
