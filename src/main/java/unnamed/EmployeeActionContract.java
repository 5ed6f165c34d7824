/*
 * Holds only the content Uri constant. Every read or write of these wish rows goes through a
 * ContentResolver call that is given this Uri.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the celebration_wishes table of ApplicationDB: wishes and messages sent to an
 * employee on a celebration. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that
 * table; _id comes from BaseColumns.
 */
public class EmployeeActionContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/celebration_wishes");
}
