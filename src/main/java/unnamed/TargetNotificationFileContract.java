/*
 * Holds constants only: callers pass CONTENT_URI to a ContentResolver to read or change the rows,
 * with the inherited _id naming the row id column.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the targetFileInfo table of ApplicationDB: files of targeted notifications, one
 * row per file id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class TargetNotificationFileContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/targetFileInfo");
}
