/*
 * The Uri is built once at class load and shared by all callers. It differs from the other quiz
 * contracts only in its quizOption path segment.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the quizOption table of ApplicationDB: answer options of the quiz module's
 * questions. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes
 * from BaseColumns.
 */
public class QuizOptionContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/quizOption");
}
