package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the target table: CONTENT_URI is the content URI for its rows.
 */
public class TargetNotificationContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/target");
}
