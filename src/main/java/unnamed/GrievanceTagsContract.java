/*
 * Holds a single constant, the content Uri; code passes it to a ContentResolver to read or change
 * the tag rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the grievance_tags table of ApplicationDB: grievance categories (tags).
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class GrievanceTagsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/grievance_tags");
}
