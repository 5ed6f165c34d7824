/*
 * Declares only the content URI for quiz answer options; the only column name it carries is the
 * inherited _id.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the trainingOption table of ApplicationDB: answer options of training quiz
 * questions. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes
 * from BaseColumns.
 */
public class TrainingOptionTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/trainingOption");
}
