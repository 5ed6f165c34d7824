/*
 * The Uri is parsed once at class load. SalesAssistFileUris inherits this same constant, so
 * queries through either name reach the same rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the salesAssistFile table of ApplicationDB: files of sales assist items.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class SalesAssistFileContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/salesAssistFile");
}
