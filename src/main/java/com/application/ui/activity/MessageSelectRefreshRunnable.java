/*
 * Redraws every row of the message list after MessageSelectListener has changed the selection
 * flags, so each row shows its new checked state.
 */
package com.application.ui.activity;

import unnamed.Logger;

public class MessageSelectRefreshRunnable implements Runnable {
    public final MessageSelectListener listener;

    public MessageSelectRefreshRunnable(MessageSelectListener messageSelectListener) {
        this.listener = messageSelectListener;
    }

    @Override
    public void run() {
        try {
            // The range starts at 0 and spans the adapter's full item count, so every row is
            // redrawn.
            this.listener.view.getAdapter().notifyItemRangeChanged(0, this.listener.adapter.getItemCount());
        } catch (Exception e) {
            Logger.error(BroadcastRecyclerActivity.getLogTag(), e);
        }
    }
}
