/*
 * Adds two static helpers on top of AppUtils2; buildLink logs failures and returns an empty string
 * instead of throwing.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The app's shared helpers (AppUtils2) under the name some screens use; the members it adds are
 * the ones those screens call by other names.
 */
public class CommonUtils extends AppUtils2 {
    public static final String TAG = "CommonUtils";

    /** Seconds as a clock, "mm:ss". */
    public static String formatTime(int seconds) {
        // Converts seconds to milliseconds for formatDuration, so 75 becomes 75000; seconds must
        // stay at or below 2147483 for the product to fit in an int.
        return formatDuration(seconds * 1000);
    }

    /** The link a server answer points to: its "data" link, else the answer itself when a link. */
    public static String buildLink(String response) {
        try {
            JSONObject json = toJson(response);
            if (json != null) {
                Object data = json.opt("data");
                if (data instanceof JSONObject) {
                    // Tries "URL" first, then "Link", then ""; for example, data {"Link":"x"}
                    // gives "x".
                    String link = ((JSONObject) data).optString("URL", ((JSONObject) data).optString("Link", ""));
                    if (hasValue(link)) return link;
                } else if (data instanceof String && ((String) data).startsWith("http")) {
                    return (String) data;
                }
            }
            // Reached when the JSON gave no link or the response is not JSON; the text is trimmed
            // before the check and in the result.
            if (response != null && response.trim().startsWith("http")) return response.trim();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Returns an empty string rather than null when no link is found, so callers can test it
        // with hasValue.
        return "";
    }
}
