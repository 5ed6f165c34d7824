/*
 * Declares only the table's content Uri, which is parsed once when the class loads and then shared
 * by everything that reads CONTENT_URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the knowledgeBank table of ApplicationDB: knowledge bank documents. CONTENT_URI is
 * the path ApplicationDB's UriMatcher maps to that table; _id comes from BaseColumns.
 */
public class KnowledgeBankContract implements BaseColumns {

    /**
     * The last path segment, knowledgeBank, names the table; the authority before it is the same
     * as in the other ApplicationDB contracts.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/knowledgeBank");
}
