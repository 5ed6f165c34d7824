/*
 * Only the mobcast table's content Uri lives here, parsed once when the class is loaded and shared
 * by every reader.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the mobcast table of ApplicationDB: mobcasts (the older broadcast table), one row
 * per mobcast id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class MobcastContract implements BaseColumns {

    /**
     * The last segment, mobcast, picks the table under the authority that all the ApplicationDB
     * contracts share.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/mobcast");
}
