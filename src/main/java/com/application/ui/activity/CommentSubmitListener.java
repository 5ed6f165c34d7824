/*
 * Handles the send button of the comment sheet for one broadcast, whose module and broadcast IDs
 * are fixed when updateCommentSheet creates it. A tap is dropped with a message when there is no
 * network, and with a toast when the input is empty. Otherwise the text goes to a new
 * PostCommentThread and the input box is cleared right away; that thread puts the text back if the
 * post fails.
 */
package com.application.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.application.R;
import unnamed.ActivityNavigator;
import unnamed.AppUtils2;

public class CommentSubmitListener implements View.OnClickListener {
    public final BroadcastRecyclerActivity activity;
    public final String moduleId;
    public final String broadcastId;

    public CommentSubmitListener(BroadcastRecyclerActivity broadcastRecyclerActivity, String moduleId, String broadcastId) {
        this.activity = broadcastRecyclerActivity;
        this.moduleId = moduleId;
        this.broadcastId = broadcastId;
    }

    @Override
    public void onClick(View view) {
        try {
            if (!AppUtils2.isNetworkAvailable()) {
                ActivityNavigator.showMessage(this.activity, this.activity.getString(R.string.error_empty_input));
                return;
            }
            String commentText = BroadcastRecyclerActivity.getCommentInput(this.activity).getText().toString();
            // Only the exact empty string is rejected; text of spaces alone is still posted.
            if (commentText.equals("")) {
                Toast.makeText(this.activity, "Type something first.", 0).show();
                BroadcastRecyclerActivity.getCommentInput(this.activity).requestFocus();
                return;
            }
            // Each accepted tap starts its own thread, so quick repeated taps with new text post
            // separate comments.
            new PostCommentThread(this, commentText).start();
            BroadcastRecyclerActivity.getCommentInput(this.activity).setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
