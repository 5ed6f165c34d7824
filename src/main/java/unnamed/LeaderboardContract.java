/*
 * Only the leaderboard table's content Uri is declared here, parsed once at class load and shared
 * by all readers.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the leaderboard table of ApplicationDB: leaderboard ranks. CONTENT_URI is the path
 * ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class LeaderboardContract implements BaseColumns {

    /**
     * The trailing segment, leaderboard, is the table name under the shared ApplicationDB
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/leaderboard");
}
