/*
 * Nothing but constants: a ContentResolver query, insert, update or delete on CONTENT_URI works on
 * these rows, with _id as the row id column.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_todo_manager table of ApplicationDB: to-dos submitted to the manager for
 * approval. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class TodoManagerTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_todo_manager");
}
