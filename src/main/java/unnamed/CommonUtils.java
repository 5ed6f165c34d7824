package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * The app's shared helpers (AppUtils2) under the name some screens use; the members it adds are
 * the ones those screens call by other names.
 */
public class CommonUtils extends AppUtils2 {
    public static final String TAG = "CommonUtils";

    public static String getFilePathFromUri(Uri uri) {
        return getPathFromUri(uri);
    }

    /** The file type code of a capture ("image", "video", "pdf"...). */
    public static int getCaptureType(String type) {
        return getFileType(type);
    }

    public static void trackAction(Activity activity, int code) {
        logEvent(activity, code);
    }

    /** "<module title> <text>", the title of a module's screen. */
    public static String getToolbarTitle(String text, String moduleId) {
        return formatTitle(text, moduleId);
    }

    /** Seconds as a clock, "mm:ss". */
    public static String formatTime(int seconds) {
        return formatDuration(seconds * 1000);
    }

    /** Seconds as a clock with hours, "hh:mm:ss". */
    public static String formatTimeWithHours(int seconds) {
        return formatDurationWithHours(seconds);
    }

    /** Where the file of a url is kept. */
    public static String getLocalFilePath(String url) {
        return getLocalPathFromUrl(url);
    }

    /** Copies the file of a url to its local path in the background. */
    public static void downloadFile(int fileType, boolean thumbnail, boolean overwrite, String url, String localPath) {
        cacheFile(fileType, thumbnail, overwrite, url, localPath);
    }

    /** The link a server answer points to: its "data" link, else the answer itself when a link. */
    public static String buildLink(String response) {
        try {
            JSONObject json = toJson(response);
            if (json != null) {
                Object data = json.opt("data");
                if (data instanceof JSONObject) {
                    String link = ((JSONObject) data).optString("URL", ((JSONObject) data).optString("Link", ""));
                    if (hasValue(link)) return link;
                } else if (data instanceof String && ((String) data).startsWith("http")) {
                    return (String) data;
                }
            }
            if (response != null && response.trim().startsWith("http")) return response.trim();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }
}
