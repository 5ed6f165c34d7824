/*
 * Holds a single constant, the queue table's content Uri, created once at class load and shared by
 * every reader.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the offlineSync table of ApplicationDB: requests queued while offline, sent again
 * by the sync service. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class OfflineSyncContract implements BaseColumns {

    /**
     * The final segment, offlineSync, selects the queue table under the same authority as the
     * other contracts.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/offlineSync");
}
