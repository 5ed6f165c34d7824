/*
 * CONTENT_URI is parsed once at class load and shared by all callers. The salesAssist segment
 * alone selects this table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the salesAssist table of ApplicationDB: sales assist items. CONTENT_URI is the
 * path ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class SalesAssistUris implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/salesAssist");
}
