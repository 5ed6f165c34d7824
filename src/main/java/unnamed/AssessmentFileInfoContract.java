/*
 * Declares no column beyond the inherited _id; the URI is parsed once when the class loads and
 * shared by every caller.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the assessmentFileInfo table of ApplicationDB: files of assessments, one row per
 * file id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class AssessmentFileInfoContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/assessmentFileInfo");
}
