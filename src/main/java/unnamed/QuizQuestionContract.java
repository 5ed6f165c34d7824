/*
 * CONTENT_URI is parsed once at class load. Its authority is shared with the sibling contracts, so
 * the quizQuestion segment alone selects this table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the quizQuestion table of ApplicationDB: questions of the quiz module with the
 * given answer. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes
 * from BaseColumns.
 */
public class QuizQuestionContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/quizQuestion");
}
