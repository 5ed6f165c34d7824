package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the conference table of ApplicationDB: conferences, one row per conference id.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class ConferenceTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/conference");
}
