package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the module table of ApplicationDB: the app's modules (home screen sections), one
 * row per module id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class ModuleContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/module");
}
