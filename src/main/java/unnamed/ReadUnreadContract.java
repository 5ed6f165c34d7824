/*
 * A single immutable Uri, parsed once at class load. Only the readUnread path segment
 * distinguishes it from the sibling contracts.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the readUnread table of ApplicationDB: read and unread counts per module.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class ReadUnreadContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/readUnread");
}
