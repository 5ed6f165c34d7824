/*
 * Declares only the table's content URI, which callers pass to the ContentResolver to reach banner
 * rows.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_banner table of ApplicationDB: home screen banners, one row per entry id.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class BannerContract implements BaseColumns {

    /**
     * Built once when the class loads.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_banner");
}
