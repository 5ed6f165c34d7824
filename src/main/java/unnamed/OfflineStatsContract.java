/*
 * Declares only the content Uri of the pending-report table, parsed once when the class is loaded.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the offlineReport table of ApplicationDB: view, like and share reports kept until
 * they can be sent. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class OfflineStatsContract implements BaseColumns {

    /**
     * The segment offlineReport names the table, which differs from the class name, under the
     * shared ApplicationDB authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/offlineReport");

}
