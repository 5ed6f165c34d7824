/*
 * Wraps one received RemoteMessage. getData reads the payload map from it on each call. complete
 * sets completed to true and logs the message id; nothing here sets the flag back to false.
 */
package unnamed;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * A Firebase data message as FCMNotificationService processes it: the data payload of the
 * RemoteMessage the service receives, and a mark that processing finished (complete), which is
 * logged with the message id so a push that failed part way can be told from one that was shown.
 */
public class PushMessage {

    public static final String TAG = "PushMessage";

    public final RemoteMessage message;
    public boolean completed;

    public PushMessage(RemoteMessage message) {
        this.message = message;
    }

    public Map<String, String> getData() {
        return message.getData();
    }

    public void complete() {
        try {
            // Set before logging, so the flag stays true even if the logging call throws.
            completed = true;
            Logger.debug(TAG, "Push message handled: " + message.getMessageId());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
