/*
 * Constants only: callers pass CONTENT_URI to a ContentResolver to read or change these task rows,
 * and _id names the inherited row id column.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_todo_manager_task table of ApplicationDB: tasks of the to-dos submitted to
 * the manager, keyed by their to-do id. CONTENT_URI is the path ApplicationDB's UriMatcher maps
 * to that table; _id comes from BaseColumns.
 */
public class TodoManagerTaskTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_todo_manager_task");
}
