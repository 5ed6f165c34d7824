/*
 * Holds a single constant, the content Uri; code passes it to a ContentResolver to reach the event
 * rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the event table of ApplicationDB: events, one row per event id. CONTENT_URI is the
 * path ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class EventContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/event");
}
