/*
 * Keeps single selection in the decline-reason list. A tap clears the selected and reason flags on
 * every item and selects the tapped one. It sets that item's reason flag when its text is Other or
 * Others in any case, then posts a full redraw.
 */
package com.application.ui.activity;

import android.os.Handler;
import android.view.View;

import com.application.beans.SimpleItem;
import com.application.ui.view.ObservableRecyclerView;

import java.util.ArrayList;

import unnamed.DeclineReasonAdapter;

public class ReasonSelectListener implements DeclineReasonAdapter.OnItemClickListener {
    public final ArrayList declineReasonArrayList;
    public final ObservableRecyclerView mRecyclerView;
    public final DeclineReasonAdapter eventDeclineAdapter;

    public ReasonSelectListener(DeclineClickListener declineClickListener, ArrayList declineReasonArrayList, ObservableRecyclerView mRecyclerView, DeclineReasonAdapter eventDeclineAdapter) {
        this.declineReasonArrayList = declineReasonArrayList;
        this.mRecyclerView = mRecyclerView;
        this.eventDeclineAdapter = eventDeclineAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any failure, such as a position outside the list, is swallowed; flags already cleared
        // stay cleared and no redraw is posted.
        try {
            for (int i = 0; i < declineReasonArrayList.size(); i++) {
                ((SimpleItem) declineReasonArrayList.get(i)).setSelected(false);
                ((SimpleItem) declineReasonArrayList.get(i)).setReason(false);
            }
            ((SimpleItem) declineReasonArrayList.get(position)).setSelected(true);

            String selctedValue = ((SimpleItem) declineReasonArrayList.get(position)).getmString();
            if (selctedValue.equalsIgnoreCase("others") || selctedValue.equalsIgnoreCase("other")) {
                ((SimpleItem) declineReasonArrayList.get(position)).setReason(true);
            } else {
                ((SimpleItem) declineReasonArrayList.get(position)).setReason(false);
            }

            // The redraw is queued on the current thread's looper through a new Handler and runs
            // after this click returns.
            new Handler().post(new AdapterRefreshRunnable(ReasonSelectListener.this));
        } catch (Exception e) {

        }
    }
}
