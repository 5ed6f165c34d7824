/*
 * Declares a single constant, the content Uri of the feedback table, created once at class load.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the mobcastFeedback table of ApplicationDB: feedback questions of mobcasts with
 * their options and the given answer. CONTENT_URI is the path ApplicationDB's UriMatcher maps to
 * that table; _id comes from BaseColumns.
 */
public class MobcastFeedbackTable implements BaseColumns {

    /**
     * The path segment mobcastFeedback selects the table; the preceding authority is the same one
     * the other ApplicationDB contracts use.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/mobcastFeedback");
}
