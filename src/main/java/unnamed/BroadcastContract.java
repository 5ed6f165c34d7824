/*
 * Declares only the table's content URI; callers such as BroadcastDatabaseWriter query it through
 * the _broadcastid column.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_broadcast table of ApplicationDB: broadcast feed rows: one row per module
 * and broadcast id, with read, like, archive and course-progress flags. CONTENT_URI is the path
 * ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class BroadcastContract implements BaseColumns {

    /**
     * Built once when the class loads; every query on broadcast rows goes through this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_broadcast");
}
