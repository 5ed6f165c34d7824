/*
 * Declares no column beyond the inherited _id; the URI is parsed once at class load and shared,
 * also through AssessmentAnswerTable, which inherits it.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the assessmentAttemptInfo table of ApplicationDB: answers stored for each quiz of
 * an assessment before it is submitted. CONTENT_URI is the path ApplicationDB's UriMatcher maps
 * to that table; _id comes from BaseColumns.
 */
public class AssessmentAttemptInfoContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/assessmentAttemptInfo");
}
