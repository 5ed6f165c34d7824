/*
 * Exposes only the content URI of the quiz question table, so code that reads or writes questions
 * resolves it through the content resolver; the key column is _id.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the trainingQuiz table of ApplicationDB: quiz questions of trainings with the
 * given answer and score. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table;
 * _id comes from BaseColumns.
 */
public class TrainingQuizProvider implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/trainingQuiz");

}
