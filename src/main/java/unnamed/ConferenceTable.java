/*
 * Reads one stored conference back through the content resolver and rebuilds the Universal object
 * the detail screen is opened with. Each column is read through text, and any failure comes out as
 * null, the same as a missing row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.application.beans.Universal;

/**
 * Contract for the conference table of ApplicationDB: conferences, one row per conference id.
 * CONTENT_URI is the path ApplicationDB's UriMatcher maps to that table; _id comes from
 * BaseColumns.
 */
public class ConferenceTable implements BaseColumns {
    public static final String TAG = "ConferenceTable";

    public static final Uri CONTENT_URI = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/conference");

    /**
     * The stored conference as the broadcast the detail screen is opened with ("universal_object"):
     * the conference list keeps its conferences in this table only, and ConferenceDetailActivity
     * shows and books from that object. Null when the conference is not stored.
     */
    public static Universal universal(Context context, String conferenceId, String moduleId) {
        // The id is passed as a bound argument rather than pasted into the selection.
        // Try-with-resources closes the cursor on every return, including the one in the catch.
        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, "_conference_id=?", new String[]{conferenceId}, null)) {
            // A null cursor and an empty result both end as null. When several rows share the id,
            // only the first is read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Universal universal = new Universal();
            // The broadcast id and the module id come from the caller, not from the row, and the
            // type is always "conference".
            universal.setBroadcastID(conferenceId);
            universal.setModuleID(moduleId);
            universal.setType("conference");
            universal.setTitle(text(cursor, "_conference_title"));
            universal.setDescription(text(cursor, "_conference_desc"));
            universal.setBy(text(cursor, "_conference_by"));
            universal.setCalendarID(text(cursor, "_conference_cal_id"));
            universal.setStartDate(text(cursor, "_conference_start_date"));
            universal.setStartTime(text(cursor, "_conference_start_time"));
            universal.setEndDate(text(cursor, "_conference_end_date"));
            universal.setEndTime(text(cursor, "_conference_end_time"));
            universal.setVenue(text(cursor, "_conference_venue"));
            universal.setLikeCount(text(cursor, "_conference_like_no"));
            universal.setViewCount(text(cursor, "_conference_read_no"));
            universal.setTotalInvited(text(cursor, "_conference_invited_no"));
            universal.setLimitedSeats(text(cursor, "_conference_limited_seats"));
            // Flags are stored as "true"/"false" or 1/0, as the list saved them.
            universal.setIsGoing(text(cursor, "_conference_is_join"));
            universal.setIsCancelled(text(cursor, "_conference_is_cancelled"));
            // Boolean.parseBoolean gives true only for the text "true" in any letter case. Null or
            // any other text gives false.
            universal.setIsRead(Boolean.parseBoolean(text(cursor, "_conference_is_read")));
            universal.setIsLike(Boolean.parseBoolean(text(cursor, "_conference_is_like")));
            universal.setIsSharingEnabled(Boolean.parseBoolean(text(cursor, "_conference_sharing")));
            return universal;
        } catch (Exception e) {
            // A column missing from the table makes getColumnIndexOrThrow throw an
            // IllegalArgumentException. That exception lands here, so the caller gets null.
            Logger.error(TAG, e);
            return null;
        }
    }

    // The column's value (null when nothing is stored in it).
    public static String text(Cursor cursor, String column) {
        // Throws when the column is not in the cursor, rather than returning -1 and failing later
        // in getString.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
