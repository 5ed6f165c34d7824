package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column set and content URI for the notification table; inherits the _id column name from
 * BaseColumns.
 */
public class NotificationColumns implements BaseColumns {

    /** The content:// style URL for this table */
    public static final Uri NOTIFICATION_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/notification");
    public static final Uri CONTENT_URI = NOTIFICATION_URI;
}
