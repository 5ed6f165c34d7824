/*
 * Holds a single constant, the content Uri; code passes it to a ContentResolver to read or change
 * the rows of this table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the emailDeclarationTag table of ApplicationDB: e-mail declaration folders (tags).
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class EmailDeclarationTagUris implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/emailDeclarationTag");
}
