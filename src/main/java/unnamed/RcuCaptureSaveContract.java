/*
 * CONTENT_URI is parsed once at class load. RCUSaveTable and RcuSaveContract both inherit it, so
 * all three names resolve to the same Uri object.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the rcuCaptureSave table of ApplicationDB: values entered in RCU / CPV capture
 * forms and saved as drafts. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that
 * table; _id comes from BaseColumns.
 */
public class RcuCaptureSaveContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/rcuCaptureSave");
}
