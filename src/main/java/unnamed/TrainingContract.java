/*
 * The one URI through which code reaches training rows via the content resolver; the only column
 * named here is the inherited _id.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the training table of ApplicationDB: trainings, one row per training id.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class TrainingContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/training");
}
