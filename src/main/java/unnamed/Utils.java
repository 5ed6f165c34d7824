package unnamed;

import android.net.Uri;

/**
 * The helpers the content sync (ContentSyncHelper) reaches under the name Utils: broadcast type
 * codes, server dates as epoch milliseconds, and the local paths of downloaded files. Each hands
 * the work on to AppUtils / AppUtils2, which hold the same rules for the screens.
 */
public class Utils {
    public static final String TAG = "Utils";

    // A content date within this many milliseconds of now still counts as recent for a notification.
    public static final long RECENT_MILLIS = 24L * 60 * 60 * 1000;

    /** The type code (see AppUtils2.TYPE_CODES) of a broadcast type name, -1 when unknown. */
    public static int getBroadcastType(String type) {
        try {
            return AppUtils2.getTypeId(type);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    /** A server date and time (yyyy-MM-dd, HH:mm:ss) as epoch milliseconds, stored for sorting. */
    public static long getDateInMillis(String date, String time) {
        try {
            long millis = AppUtils2.parseMillis(date + " " + time, AppUtils2.SERVER_DATE + " " + AppUtils2.SERVER_TIME);
            // A date sent without its time is read as the start of that day.
            return millis != 0 ? millis : AppUtils2.parseMillis(date, AppUtils2.SERVER_DATE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0L;
    }

    /** The file name at the end of a URL. */
    public static String getFileName(String url) {
        return AppUtils2.getFileName(url);
    }

    /** The local path of a file of the given type and name, or of its thumbnail. */
    public static String getFilePath(int type, boolean isThumbnail, String fileName) {
        return AppUtils2.getLocalFilePath(type, isThumbnail, fileName);
    }

    /** The type code of a file, read from its URL's extension. */
    public static int getFileTypeFromUrl(String url) {
        return AppUtils2.getUrlFileType(url);
    }

    /** The number of a module, looked up by its key in the stored module list; -1 when unknown. */
    public static int getModuleCode(String key) {
        return AppUtils2.getModuleTypeId(key);
    }

    /**
     * The page count kept for a file: only documents (doc, pdf, ppt, xls) have pages, so other
     * types store "0" whatever the server sent.
     */
    public static String getPageCount(int type, String pageCount) {
        try {
            if (type >= 3 && type <= 6 && AppUtils2.hasValue(pageCount)) {
                return pageCount;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "0";
    }

    /** The local file name of a YouTube video's thumbnail. */
    public static String getYoutubeThumbnailName(String url) {
        return AppUtils2.getYoutubeFileName(url);
    }

    /**
     * Whether a content date (yyyy-MM-dd) is recent enough to notify about: not more than a day
     * before now. Older content that arrives in a sync is stored without a notification.
     */
    public static boolean isRecentDate(String date) {
        try {
            long millis = AppUtils2.parseMillis(date, AppUtils2.SERVER_DATE);
            return millis != 0 && System.currentTimeMillis() - millis <= RECENT_MILLIS;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Logs the row an insert returned; a null result means the provider refused the row. */
    public static void logInsertResult(String tag, Uri result) {
        try {
            if (result == null) {
                Logger.warn(tag, "insert failed");
            } else {
                Logger.debug(tag, "inserted " + result);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A content expiry date (server date, with or without time) as epoch milliseconds. */
    public static String parseExpiryDate(String date) {
        return AppUtils2.getExpiryMillis(date);
    }
}
