/*
 * Declares only the table's content URI, which callers pass to the ContentResolver; subclasses
 * inherit the same value.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the celebrations table of ApplicationDB: birthdays and work anniversaries.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class CelebrationsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/celebrations");
}
