/*
 * The Uri is parsed once when the class loads and shared by every caller. Only its last path
 * segment differs from the sibling contracts' URIs.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the points table of ApplicationDB: point rules of the points screen. CONTENT_URI
 * is the path ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class PointsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/points");
}
