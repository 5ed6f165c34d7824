/*
 * Redraws every row of the decline-reason list after a selection change by telling the adapter all
 * items changed; any failure is logged, not thrown.
 */
package com.application.ui.activity;

import unnamed.Logger;

public class AdapterRefreshRunnable implements Runnable {
    public final ReasonSelectListener listener;

    public AdapterRefreshRunnable(ReasonSelectListener ReasonSelectListener) {
        this.listener = ReasonSelectListener;
    }

    @Override
    public void run() {
        try {
            this.listener.mRecyclerView.getAdapter().notifyItemRangeChanged(0, this.listener.eventDeclineAdapter.getItemCount());
        } catch (Exception e) {
            Logger.error(EventDetailActivity.logTag, e);
        }
    }
}
