package unnamed;

import android.text.TextUtils;

import com.application.beans.MobcastComment;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

public class CommentPostThread extends Thread {
    public final CommentSendListener sendListener;
    public final String comment;

    public CommentPostThread(CommentSendListener sendListener, String comment) {
        this.sendListener = sendListener;
        this.comment = comment;
    }

    public void run() {
        super.run();
        try {
            JsonObject postComment = new JsonObject();
            postComment.y("ModuleID", sendListener.universal.getModuleID());
            postComment.y("BroadcastID", sendListener.universal.getBroadcastID());
            postComment.y("EmployeeID", ApplicationLoader.getInstance().getPreferences().getEmployeeId());
            postComment.y("EmployeeName", ApplicationLoader.getInstance().getPreferences().getEmployeeName());
            postComment.y("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getProfilePictureUrl());
            postComment.y("Comment", comment);
            postComment.y("CreatedAt", "a moment ago");
            // The built payload is reparsed from its string form into a JSON object for the
            // request.
            JSONObject requestObject = new JSONObject(postComment.toString());
            String response = ApiClient.requestJsonObject(1, "https://portal.example/api/broadcast/post-comment", requestObject, BroadcastAdapter.getLogTag(), null, null);
            // An empty or null response means the post failed, so nothing local is updated.
            if (!TextUtils.isEmpty(response)) {
                // Skips local updates when the adapter no longer has an activity.
                if (BroadcastAdapter.getActivity(sendListener.adapter) != null) {
                    SocialDataSync.syncCommentsForBroadcast(sendListener.universal.getModuleID(), sendListener.universal.getBroadcastID());
                    int comments = 0;
                    try {
                        // The total may not be numeric; on a parse failure the count stays at
                        // zero, so the new total becomes one.
                        comments = Integer.parseInt(((Object) sendListener.universal.getTotalBroadcastComments()) + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    new MobcastComment().dataSetter(postComment);
                    // Adds the comment locally with the count raised by one; a result of -1 means
                    // it was not added and no refresh is scheduled.
                    if (sendListener.adapter.addComment(sendListener.universal.getModuleID(), sendListener.universal.getBroadcastID(), postComment, comments + 1) != -1) {
                        // Runs on a worker thread, so the refresh must be posted to the UI thread.
                        BroadcastAdapter.getActivity(sendListener.adapter).runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    sendListener.adapter.scheduleRefresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e2) {
            // Any failure, including network or JSON errors, is only logged; the caller is never
            // told.
            e2.printStackTrace();
        }
    }
}
