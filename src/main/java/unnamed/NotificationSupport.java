/*
 * Each override calls the NotificationCompat setter and returns this typed as
 * NotificationSupport.Builder. A chain such as new Builder(c,
 * id).setSmallIcon(i).setContentTitle(t) therefore keeps the subtype throughout. Only these seven
 * setters are narrowed; any other setter in a chain returns the parent builder type.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * The notification builder under the name the offline sync service uses; its setters return this
 * type so they can be chained into a NotificationSupport.Builder.
 */
public class NotificationSupport {

    /**
     * Extends NotificationHelper.Builder, so it is also a NotificationCompat.Builder created for a
     * channel id.
     */
    public static class Builder extends NotificationHelper.Builder {

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setOngoing(boolean ongoing) {
            super.setOngoing(ongoing);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }
    }
}
