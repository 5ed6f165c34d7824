/*
 * A single constant: the Uri is parsed once when the class loads. Besides _ID, BaseColumns also
 * supplies _COUNT for count queries.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the quiz table of ApplicationDB: quizzes of the quiz module, one row per quiz id.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class QuizModuleContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/quiz");
}
