/*
 * Posted to the UI thread by PostCommentThread once the server has accepted a comment, this
 * runnable shows the new comment in the open comment sheet and bumps the shared commentCount on
 * BroadcastRecyclerActivity. It then hands the raw payload and the new count to the broadcast list
 * adapter and, when that succeeds, refreshes the list through ScrollToNewCommentRunnable.
 */
package com.application.ui.activity;

import com.application.beans.MobcastComment;

import unnamed.BroadcastAdapter;
import unnamed.JsonObject;

public class AddCommentRunnable implements Runnable {
    /**
     * The thread that posted the comment; its submitListener leads back to the activity and to the
     * module and broadcast IDs.
     */
    public final PostCommentThread thread;
    public final MobcastComment comment;
    /**
     * The same JSON that was sent to the server, reused so the list adapter can record the
     * comment.
     */
    public final JsonObject payload;

    public AddCommentRunnable(PostCommentThread postCommentThread, MobcastComment mobcastComment, JsonObject jsonObject) {
        this.thread = postCommentThread;
        this.comment = mobcastComment;
        this.payload = jsonObject;
    }

    @Override
    public void run() {
        try {
            BroadcastRecyclerActivity.getCommentAdapter(this.thread.submitListener.activity).addComment(this.comment);
            // Scrolls to the count as it was before the increment below, so with N comments
            // already shown the target index is N.
            BroadcastRecyclerActivity.getCommentList(this.thread.submitListener.activity).smoothScrollToPosition(this.thread.submitListener.activity.commentCount);
            BroadcastRecyclerActivity activity = this.thread.submitListener.activity;
            // This is the only place in the shown code where the count grows after a post;
            // showComments resets it from the database.
            activity.commentCount++;
            BroadcastRecyclerActivity.getCommentCountView(activity).setText(String.valueOf(this.thread.submitListener.activity.commentCount));
            if (BroadcastRecyclerActivity.getBroadcastAdapter(this.thread.submitListener.activity) != null) {
                BroadcastAdapter broadcastAdapter = BroadcastRecyclerActivity.getBroadcastAdapter(this.thread.submitListener.activity);
                CommentSubmitListener submitListener = this.thread.submitListener;
                // A result of -1 from the adapter skips the list refresh; any other value posts
                // it.
                if (broadcastAdapter.addComment(submitListener.moduleId, submitListener.broadcastId, this.payload, submitListener.activity.commentCount) != -1) {
                    // Already on the UI thread here, so runOnUiThread runs the refresh at once
                    // instead of queueing it.
                    this.thread.submitListener.activity.runOnUiThread(new ScrollToNewCommentRunnable(this));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing adapter or view, is only printed, so a partly applied
            // update stays as it is.
            e.printStackTrace();
        }
    }
}
