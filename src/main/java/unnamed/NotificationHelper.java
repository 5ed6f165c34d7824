/*
 * showNotification gets the tap target from NotificationHandler, wraps it in a PendingIntent,
 * makes sure the channel exists, then builds the notification and posts it through
 * NotificationManagerCompat. Apart from the lazily created singleton the class keeps no state. The
 * context always comes from ApplicationLoader.getInstance(), so callers pass no context.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.application.utils.ApplicationLoader;
import com.squareup.picasso.Picasso;

/**
 * Posts the app's content notifications (new broadcasts, trainings, birthdays...): tapping one
 * opens the screen NotificationHandler picks for the item's module and category. Builder is the
 * notification builder the services use for their own notices (AndroidX NotificationCompat).
 */
public class NotificationHelper {

    public static final String TAG = NotificationHelper.class.getSimpleName();
    public static final String CHANNEL_ID = "content_notifications";

    public static NotificationHelper instance;

    /**
     * Synchronized, so concurrent first calls still get one shared instance, which is then kept
     * for the life of the process.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Shows a notification for item broadcastId of the module; its id is the item's id, so a new
     * notification for the same item replaces the old one. A preview image is shown large when it
     * can be loaded (only off the main thread, where it may be downloaded).
     */
    public void showNotification(int broadcastId, int moduleId, String category, int type, String title,
                                 String message, String previewImage) {
        try {
            Context context = ApplicationLoader.getInstance();
            Intent intent = new NotificationHandler(context, broadcastId, moduleId, category, type).buildIntent();
            // NEW_TASK is required to start an activity from outside an activity context, as a
            // notification tap is; CLEAR_TOP reuses an existing copy of the target screen by
            // closing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using broadcastId as the request code gives each item its own PendingIntent.
            // FLAG_UPDATE_CURRENT puts this intent's extras into an earlier one for the same item,
            // and FLAG_IMMUTABLE stops the receiver from filling in more.
            PendingIntent contentIntent = PendingIntent.getActivity(context, broadcastId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Calling this on every notification is cheap, because createChannel does nothing once
            // the channel exists.
            createChannel(context);
            // Falls back to a platform icon when the application info has no icon set (resource id
            // 0).
            int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
            Builder builder = new Builder(context, CHANNEL_ID);
            builder.setSmallIcon(icon);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            // On the main thread loadPreview always returns null, so calls from the UI thread
            // always get the plain BigTextStyle.
            Bitmap preview = loadPreview(previewImage);
            if (preview != null) {
                builder.setLargeIcon(preview);
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(preview).setSummaryText(message));
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }
            // Posting under broadcastId means a second notification for the same item replaces the
            // first instead of adding another.
            NotificationManagerCompat.from(context).notify(broadcastId, builder.build());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void createChannel(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Created only on the first call; the name and importance given here apply only to
                // that first creation, because an existing channel is left as it is.
                if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                            context.getString(com.application.R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static Bitmap loadPreview(String url) {
        try {
            // An empty URL or a call from the main thread returns null before any network work
            // starts.
            if (TextUtils.isEmpty(url) || Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }
            // Picasso's get() blocks until the image is downloaded and decoded, and throws if
            // called on the main thread, which is why the check above exists.
            return Picasso.get().load(url).get();
        } catch (Exception e) {
            // Logs only the exception's toString, not its stack trace; the notification is then
            // posted without an image.
            Logger.error(TAG, "preview image not loaded: " + e);
        }
        return null;
    }

    /** Removes every notification the app has shown. */
    public void cancelAll() {
        try {
            NotificationManagerCompat.from(ApplicationLoader.getInstance()).cancelAll();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The AndroidX notification builder under the name the services use. */
    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            // The channel id is what places the notification on Android O and later, where a
            // notification on a channel that does not exist is not shown.
            super(context, channelId);
        }
    }
}
