/*
 * Holds constants only: a ContentResolver call on CONTENT_URI reads or changes these task rows,
 * with the inherited _id as the row id column.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_task table of ApplicationDB: tasks of to-do broadcasts, one row per task
 * and broadcast. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes
 * from BaseColumns.
 */
public class TodoTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_task");
}
