/*
 * Runs after AddCommentRunnable has recorded a new comment with the broadcast list adapter and
 * redraws that whole list. It does not scroll any view.
 */
package com.application.ui.activity;

public class ScrollToNewCommentRunnable implements Runnable {
    public final AddCommentRunnable runnable;

    public ScrollToNewCommentRunnable(AddCommentRunnable addCommentRunnable) {
        this.runnable = addCommentRunnable;
    }

    @Override
    public void run() {
        try {
            // notifyDataSetChanged redraws every row, so the changed comment state appears
            // wherever that broadcast is shown.
            BroadcastRecyclerActivity.getBroadcastAdapter(this.runnable.thread.submitListener.activity).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
