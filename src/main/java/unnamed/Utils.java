/*
 * Static helpers over AppUtils2's date parsing and value checks. Each catches its own exceptions
 * and falls back to a neutral result (0, "0" or false), so a malformed server field yields that
 * default instead of an exception in the sync.
 */
package unnamed;

import android.net.Uri;

/**
 * The helpers the content sync (ContentSyncHelper) reaches under the name Utils: server dates as
 * epoch milliseconds, the page count kept for a file, whether content is recent, and the log of an
 * insert. Type codes and file paths are AppUtils2's.
 */
public class Utils {
    public static final String TAG = "Utils";

    // A content date within this many milliseconds of now still counts as recent for a notification.
    public static final long RECENT_MILLIS = 24L * 60 * 60 * 1000;

    /** A server date and time (yyyy-MM-dd, HH:mm:ss) as epoch milliseconds, stored for sorting. */
    public static long getDateInMillis(String date, String time) {
        try {
            // The pattern is joined with the same single space as the values, so date and time
            // line up with their formats.
            long millis = AppUtils2.parseMillis(date + " " + time, AppUtils2.SERVER_DATE + " " + AppUtils2.SERVER_TIME);
            // A date sent without its time is read as the start of that day.
            return millis != 0 ? millis : AppUtils2.parseMillis(date, AppUtils2.SERVER_DATE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Reached only when parsing threw; 0 is also what callers get when neither format matched.
        return 0L;
    }

    /**
     * The page count kept for a file: only documents (doc, pdf, ppt, xls) have pages, so other
     * types store "0" whatever the server sent.
     */
    public static String getPageCount(int type, String pageCount) {
        try {
            // Types 3 to 6 inclusive keep their count. Type 4 with "12" keeps "12", type 2 with
            // "12" stores "0", and type 4 with no value also stores "0".
            if (type >= 3 && type <= 6 && AppUtils2.hasValue(pageCount)) {
                return pageCount;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "0";
    }

    /**
     * Whether a content date (yyyy-MM-dd) is recent enough to notify about: not more than a day
     * before now. Older content that arrives in a sync is stored without a notification.
     */
    public static boolean isRecentDate(String date) {
        try {
            long millis = AppUtils2.parseMillis(date, AppUtils2.SERVER_DATE);
            // An unparsable date (0) is never recent, and a future date gives a negative
            // difference, so it is. The date parses to the start of its day: checked at 10:00,
            // today's date is 10 h old and recent, while yesterday's is 34 h old and not.
            return millis != 0 && System.currentTimeMillis() - millis <= RECENT_MILLIS;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Logs the row an insert returned; a null result means the provider refused the row. */
    public static void logInsertResult(String tag, Uri result) {
        try {
            // The caller's tag is used, so the log shows which sync step inserted; only a failure
            // of this method itself logs under Utils.
            if (result == null) {
                Logger.warn(tag, "insert failed");
            } else {
                Logger.debug(tag, "inserted " + result);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
