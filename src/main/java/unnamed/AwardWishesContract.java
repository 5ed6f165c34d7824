/*
 * Declares nothing but the table's content URI, which callers pass to the ContentResolver to reach
 * the award wish rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the award_wishes table of ApplicationDB: wishes and congratulations sent on
 * awards. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class AwardWishesContract implements BaseColumns {

    /**
     * Built once when the class loads and shared by every caller.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/award_wishes");
}
