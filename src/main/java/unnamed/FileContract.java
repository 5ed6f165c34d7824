/*
 * Holds only the content Uri; FileInfoContract, FileInfoTable and FileStatusContract inherit this
 * same constant, so all four names reach one table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_file table of ApplicationDB: file attachments of broadcasts and of their
 * questions, one row per file id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that
 * table; _id comes from BaseColumns.
 */
public class FileContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_file");
}
