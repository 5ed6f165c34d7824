/*
 * Handles a tap on the event screen's decline button by reading and changing the
 * EventDetailActivity passed in. An archived event ignores the tap. An expired or already declined
 * event only loses its calendar entry. Otherwise the reasons come from a comma-separated
 * preference. When there are some, a dialog lists them and the decline waits for
 * ReasonSelectListener and ReasonConfirmListener, which share one list. When there are none, the
 * decline is recorded at once with an empty reason, stored locally, and the buttons, counts and
 * going total are updated.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.SimpleItem;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DeclineReasonAdapter;
import unnamed.Logger;
import unnamed.ReadStatusContract;
import unnamed.UserReportManager;

public class DeclineClickListener implements View.OnClickListener {

    /**
     * Screen whose fields and views this listener and ReasonConfirmListener read and update.
     */
    public final EventDetailActivity activity;

    public DeclineClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            if(activity.universal!=null && activity.universal.getIsArchived()){return;}
            if (activity.isEventExpired()) {
                activity.deleteCalendarEvent();
                AppUtils.showToast(activity,"Event expired!");
            } else {
                // The declined state is recognized from the button's current label, compared
                // case-insensitively with the declined string. Tapping a declined event again
                // removes only the calendar entry and keeps the status.
                if (activity.declineButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.declined))) {
                    activity.deleteCalendarEvent();
                } else {
                    ArrayList<SimpleItem> declineReasonArrayList = new ArrayList<>();

                    try {
                        if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getEventDeclineReason())) {
                            String declineReasonPicker = ApplicationLoader.getInstance().getPreferences().getEventDeclineReason();
                            // Each comma-separated part becomes one unselected item:
                            // Busy,Travel,Other gives three items. Trailing empty parts are
                            // dropped by split, so Busy,Other, still gives two.
                            String[] declineReasonsArray = declineReasonPicker.split(",");
                            if (declineReasonsArray != null && declineReasonsArray.length > 0) {

                                for (int j = 0; j < declineReasonsArray.length; j++) {
                                    SimpleItem gridDeclineReason = new SimpleItem(declineReasonsArray[j], false);
                                    declineReasonArrayList.add(gridDeclineReason);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If reading the preference fails the list stays empty, so the tap falls
                        // through to the immediate decline below.
                        Logger.error(EventDetailActivity.logTag, e);
                    }

                    if (declineReasonArrayList.size() > 0) {
                        final AppDialog dialog = new AppDialog(activity);

                        dialog.setContentView(R.layout.dialog_decline_reason_picker);

                        // Converts dp to pixels so the dialog keeps the same 320 by 450 dp size at
                        // any screen density.
                        int dialogWidth = AppUtils2.dpToPx(320.0F, activity.getResources());
                        int dialogHeight = AppUtils2.dpToPx(450.0F, activity.getResources());

                        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
                        ObservableRecyclerView mRecyclerView = (ObservableRecyclerView) dialog.findViewById(R.id.decline_reason_list);
                        TextView okButton = (TextView) dialog.findViewById(R.id.Ok_Button);
                        TextView declineCancel = (TextView) dialog.findViewById(R.id.Cancel_Button);
                        TextView declineHeding = (TextView) dialog.findViewById(R.id.header_Decline);
                        // A one-column grid lays the reasons out as a single vertical list.
                        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 1);
                        declineHeding.setText("Please select decline reason");
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        try {
                            if (declineReasonArrayList.size() > 0) {
                                DeclineReasonAdapter eventDeclineAdapter = new DeclineReasonAdapter(activity, declineReasonArrayList);
                                mRecyclerView.setAdapter(eventDeclineAdapter);
                                // The adapter, the selection listener and the confirm listener all
                                // hold this same list, so the selected flags set by a tap are the
                                // ones the OK button reads.
                                eventDeclineAdapter.setOnItemClickListener(new ReasonSelectListener(this, declineReasonArrayList, mRecyclerView, eventDeclineAdapter));

                                okButton.setOnClickListener(new ReasonConfirmListener(this, declineReasonArrayList, dialog));

                                declineCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                                // The OK view is cast to AppCompatButton only after the dialog is
                                // shown. If the cast fails, the catch below logs it and the dialog
                                // stays open without the themed button.
                                activity.applyButtonTheme((androidx.appcompat.widget.AppCompatButton) okButton);
                            }
                        } catch (Exception e) {
                            Logger.error(EventDetailActivity.logTag, e);
                        }
                    } else {


                        // No reasons are configured, so the decline happens immediately with an
                        // empty reason. These steps match ReasonConfirmListener except that no
                        // tracking event is sent.
                        activity.deleteCalendarEvent();

                        // The accept action is deleted before the decline action is recorded for
                        // this event, module and category.
                        UserReportManager.deleteUserReportByIds(activity.eventId, activity.moduleId, activity.category, Actions.getInstance().getAccept(), "");
                        UserReportManager.updateUserReportFromDb(activity.eventId, activity.moduleId, activity.category, Actions.getInstance().getDecline(), "");

                        ContentValues cv = new ContentValues();
                        cv.put("_isgoing", "0");
                        // goingStatus is kept in step with the stored flag so a later bindDetails
                        // shows the declined look.
                        activity.goingStatus = "0";
                        activity.getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{activity.eventId});

                        activity.declineButton.setText(activity.getResources().getString(R.string.declined));
                        activity.declineButton.setBackgroundResource(R.drawable.bg_decline_button);
                        activity.declineButton.setTextColor(activity.getResources().getColor(R.color.white));

                        activity.acceptButton.setText(activity.getResources().getString(R.string.accept));
                        activity.acceptButton.setBackgroundResource(R.drawable.radius_button);
                        activity.acceptButton.setTextColor(activity.getResources().getColor(R.color.status_approved));

                        // Reloads the view, invite, like and going counts from the server when a
                        // network is available.
                        activity.loadEventDetails();
                        AppUtils.showToast(activity, "You have declined this event");

                        // Lowers the displayed going total by one, never below zero.
                        activity.updateGoingCount(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining steps and is only printed, so a decline can stop
            // part way with the stored status and the buttons out of step.
            e.printStackTrace();
        }

    }
}
