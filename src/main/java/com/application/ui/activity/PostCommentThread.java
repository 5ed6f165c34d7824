/*
 * Runs on a worker thread for one comment. It builds the JSON payload from the listener's IDs and
 * the signed-in user's preferences and posts it synchronously. A non-empty response starts a
 * comment sync and hands a local MobcastComment to AddCommentRunnable on the UI thread, while the
 * failure branch also posts its UI work there.
 */
package com.application.ui.activity;

import android.text.TextUtils;

import com.application.R;
import com.application.beans.MobcastComment;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.ApiClient;
import unnamed.SocialDataSync;
import unnamed.JsonObject;

/**
 * Posts the comment off the main thread. CreatedAt is the literal "a moment ago" for the local
 * copy. Only a non-empty response updates the count and the UI. Without one (offline, refused or
 * timed out) the typed text, already cleared, is put back in the box and the user is told.
 */
public class PostCommentThread extends Thread {
    public final CommentSubmitListener submitListener;
    public final String text;

    public PostCommentThread(CommentSubmitListener commentSubmitListener, String comment) {
        this.submitListener = commentSubmitListener;
        this.text = comment;
    }

    @Override
    public void run() {
        // Thread.run without a Runnable target does nothing, so this call adds no work.
        super.run();
        try {
            JsonObject payload = new JsonObject();
            payload.addProperty("ModuleID", this.submitListener.moduleId);
            payload.addProperty("BroadcastID", this.submitListener.broadcastId);
            payload.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            payload.addProperty("EmployeeName", ApplicationLoader.getInstance().getPreferences().getUserName());
            payload.addProperty("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink());
            payload.addProperty("Comment", this.text);
            payload.addProperty("CreatedAt", "a moment ago");
            // The payload is turned into an org.json JSONObject by reparsing its string form;
            // method code 1 and the log tag pass straight through to ApiClient.
            if (!TextUtils.isEmpty(ApiClient.requestJsonObject(1, "https://api.example/api/broadcast/post-comment", new JSONObject(payload.toString()), BroadcastRecyclerActivity.getLogTag(), null, null))) {
                SocialDataSync.syncCommentsForBroadcast(this.submitListener.moduleId, this.submitListener.broadcastId);
                MobcastComment mobcastComment = new MobcastComment();
                // The local comment is filled from the same payload, including the literal
                // CreatedAt text.
                mobcastComment.dataSetter(payload);
                try {
                    this.submitListener.activity.runOnUiThread(new AddCommentRunnable(this, mobcastComment, payload));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.submitListener.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastRecyclerActivity.getCommentInput(submitListener.activity).setText(text);
                        ActivityNavigator.showMessage(submitListener.activity, submitListener.activity.getString(R.string.error_msg));
                    }
                });
            }
        } catch (Exception e2) {
            // An exception thrown here, including a JSON parse error, is only printed; neither
            // branch's UI update runs, so the cleared input stays empty.
            e2.printStackTrace();
        }
    }
}
