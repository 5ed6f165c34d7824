/*
 * The Uri is parsed once at class load. RcuContract inherits this same constant, so queries made
 * through either class reach identical rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the rcuCapture table of ApplicationDB: fields of the RCU / CPV capture forms.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class RcuCaptureContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/rcuCapture");
}
