/*
 * Holds only the content Uri; GrievanceChatContract inherits this same constant, so both names
 * reach the one chat table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the grievance_chats table of ApplicationDB: chat messages of grievances, one row
 * per chat entry id. CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id
 * comes from BaseColumns.
 */
public class GrievanceChatsContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/grievance_chats");
}
