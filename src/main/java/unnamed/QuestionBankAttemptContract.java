/*
 * CONTENT_URI is parsed once at class load and shared by all callers. The authority matches the
 * sibling contracts, and only the tbl_questions segment selects this table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the tbl_questions table of ApplicationDB: questions of quizzes, assessments and
 * feedback forms, with the user's stored answer. CONTENT_URI is the path ApplicationDB's
 * UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class QuestionBankAttemptContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/tbl_questions");
}
