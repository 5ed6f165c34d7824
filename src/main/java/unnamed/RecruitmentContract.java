/*
 * CONTENT_URI is parsed once at class load and shared by every caller. Its recruitment path
 * segment is what selects this table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the recruitment table of ApplicationDB: recruitment posts, one row per recruitment
 * id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class RecruitmentContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/recruitment");
}
