package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the stringifyJson table of ApplicationDB: server responses kept as JSON text under
 * a tag (dashboards, points, forms). CONTENT_URI is the path ApplicationDB's UriMatcher maps to
 * that table; _id comes from BaseColumns.
 */
public class DashboardContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/stringifyJson");
}
