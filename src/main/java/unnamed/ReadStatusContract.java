package unnamed;

import android.net.Uri;

/**
 * The tbl_broadcast table's contract under the name most screens use: it inherits
 * BroadcastContract's CONTENT_URI. Archiving, cancelling and read reports reach the same table
 * under the two other names below.
 */
public class ReadStatusContract extends BroadcastContract {

    public static final Uri NOTIFICATION_URI = CONTENT_URI;
    public static final Uri READ_STATUS_URI = CONTENT_URI;
}
