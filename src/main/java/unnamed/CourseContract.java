/*
 * Holds only the URI through which course rows are reached in the app's provider. No column names
 * are declared here beyond the inherited _id.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_course table of ApplicationDB: courses inside a quiz or question bank
 * broadcast. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes
 * from BaseColumns.
 */
public class CourseContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_course");
}
