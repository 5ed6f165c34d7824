package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_comment table of ApplicationDB: comments of broadcasts, one row per
 * comment entry id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class CommentsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_comment");
}
