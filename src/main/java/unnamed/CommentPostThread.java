/*
 * Runs a single comment post on its own thread, so the blocking request stays off the UI thread,
 * and sends the visible refresh back through runOnUiThread. The listener that started it is the
 * only shared state: its owner field chooses the path, and its adapter or universal receives the
 * new comment. Every exception in either path is caught and printed or logged, so a failed post
 * shows the user nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.application.beans.MobcastComment;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

/**
 * Posts one comment, for either place CommentSendListener serves: a feed card (the adapter
 * updates its card) or a detail screen's comment sheet (owner set: the comment is added to the
 * sheet). On a non-empty reply it resyncs the broadcast's comments and adds the comment locally.
 */
public class CommentPostThread extends Thread {
    public final CommentSendListener sendListener;
    /**
     * Text taken at click time, before the input field is cleared.
     */
    public final String comment;

    public CommentPostThread(CommentSendListener sendListener, String comment) {
        this.sendListener = sendListener;
        this.comment = comment;
    }

    @Override
    public void run() {
        super.run();
        // Checked first because a sheet listener's adapter is null, and the feed path below reads
        // it.
        if (sendListener.owner != null) {
            postFromSheet();
            return;
        }
        try {
            JsonObject postComment = new JsonObject();
            postComment.addProperty("ModuleID", sendListener.universal.getModuleID());
            postComment.addProperty("BroadcastID", sendListener.universal.getBroadcastID());
            postComment.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            postComment.addProperty("EmployeeName", ApplicationLoader.getInstance().getPreferences().getUserName());
            postComment.addProperty("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink());
            postComment.addProperty("Comment", comment);
            postComment.addProperty("CreatedAt", "a moment ago");
            JSONObject requestObject = new JSONObject(postComment.toString());
            String response = ApiClient.requestJsonObject(1, "https://portal.example/api/broadcast/post-comment", requestObject, BroadcastAdapter.TAG, null, null);
            // Any non-empty reply counts as success and is not inspected; an empty or null reply
            // skips every local update.
            if (!TextUtils.isEmpty(response)) {
                // Without the adapter's activity there is nothing to refresh on, so the sync and
                // the local add are skipped too.
                if (sendListener.adapter.activity != null) {
                    SocialDataSync.syncCommentsForBroadcast(sendListener.universal.getModuleID(), sendListener.universal.getBroadcastID());
                    int comments = 0;
                    try {
                        // The total is turned into text and parsed: with 4 comments the add below
                        // gets 5, while a null total becomes "null", fails to parse, stays 0 and
                        // gets 1.
                        comments = Integer.parseInt(((Object) sendListener.universal.getTotalBroadcastComments()) + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    new MobcastComment().dataSetter(postComment);
                    // The adapter receives the new total with the payload; a result of -1 skips
                    // the refresh.
                    if (sendListener.adapter.addComment(sendListener.universal.getModuleID(), sendListener.universal.getBroadcastID(), postComment, comments + 1) != -1) {
                        // scheduleRefresh runs on the UI thread, and its own exceptions are
                        // printed there without reaching the outer catch.
                        sendListener.adapter.activity.runOnUiThread(new Runnable() {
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
            e2.printStackTrace();
        }
    }

    // The comment sheet's post: the ids the sheet was opened for, the sheet's list updated
    public final void postFromSheet() {
        try {

            // Same payload as the feed path, but the ids come from the listener's own fields
            // instead of universal.
            JsonMap map = new JsonMap();
            map.addProperty("ModuleID", sendListener.moduleId);
            map.addProperty("BroadcastID", sendListener.broadcastId);
            map.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            map.addProperty("EmployeeName", ApplicationLoader.getInstance().getPreferences().getUserName());
            map.addProperty("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink());
            map.addProperty("Comment", comment);
            map.addProperty("CreatedAt", "a moment ago");

            String response = ApiClient.requestJsonObject(1, "https://portal.example/api/broadcast/post-comment", new JSONObject(map.toString()), BaseActivity3.getTag(), null, null);

            if (!TextUtils.isEmpty(response)) {

                SocialDataSync.syncCommentsForBroadcast(sendListener.moduleId, sendListener.broadcastId);

                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(map);
                // The same comment object is stored in universal's list here, off the UI thread,
                // then handed to CommentAddRunnable.
                sendListener.universal.addBroadcastComments(mobcastComment);

                try {
                    // A failure to post the UI update is logged on its own; the comment already
                    // added to universal stays.
                    sendListener.owner.runOnUiThread(new CommentAddRunnable(this,mobcastComment));

                } catch (Exception e) {
                    Logger.error(BaseActivity3.getTag(),e);
                }
            }


        } catch (Exception e) {
            Logger.error(BaseActivity3.getTag(),e);
        }
    }
}
