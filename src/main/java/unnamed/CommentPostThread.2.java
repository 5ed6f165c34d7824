package unnamed;

import android.text.TextUtils;

import com.application.beans.MobcastComment;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

/**
 * Posts one comment. On a non-empty reply it resyncs and appends the comment locally.
 */
public class CommentPostThread extends Thread {

    public final CommentSendListener sendListener;
    public final String text;

    public CommentPostThread(CommentSendListener sendListener,String text){
        this.sendListener = sendListener;
        this.text = text;
    }

    @Override
    public void run() {

        // Thread.run does nothing here because no Runnable target was given.
        super.run();

        try {

            JsonMap map = new JsonMap();
            map.put("ModuleID", sendListener.moduleId);
            map.put("BroadcastID", sendListener.broadcastId);
            map.put("EmployeeID", ApplicationLoader.getInstance().getUserProfile().getEmployeeId());
            map.put("EmployeeName", ApplicationLoader.getInstance().getUserProfile().getEmployeeName());
            map.put("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getUserProfile().getProfilePictureUrl());
            map.put("Comment", text);
            // A display text, not a timestamp. The local comment is built from this same map, so
            // it shows this text.
            map.put("CreatedAt", "a moment ago");

            String response = ApiClient.requestJsonObject(1, "https://portal.example/api/broadcast/post-comment", new JSONObject(map.toString()), BaseActivity3.getTag(), null, null);

            // Any non-empty response counts as success. A null or empty response adds nothing and
            // shows no message.
            if (!TextUtils.isEmpty(response)) {

                // Resync comes before the local comment is added to universal and the adapter.
                SocialDataSync.syncCommentsForBroadcast(sendListener.moduleId, sendListener.broadcastId);

                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(map);
                sendListener.universal.addBroadcastComments(mobcastComment);

                try {
                    // Adapter and view changes must run on the UI thread.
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
