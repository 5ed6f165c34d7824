/*
 * Only one member is declared: the folder table's content Uri, built once when the class loads.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the mobcastTag table of ApplicationDB: broadcast folders (tags), one row per tag
 * id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class MobcastTagTable implements BaseColumns {

    /**
     * The final segment, mobcastTag, picks the folder table under the shared ApplicationDB
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/mobcastTag");
}
