/*
 * Wraps one private SharedPreferences file with a put and a get for text, logging failures instead
 * of throwing them. Writes use apply(), which updates memory at once and writes to disk in the
 * background, so a read right after a put already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last server answers that screens show while offline (event attendance, the module
 * mapping...) as text under a key, in the app's private "cache_store" preferences.
 */
public class CacheStore {

    public static final String TAG = CacheStore.class.getSimpleName();
    public static final String PREFS_NAME = "cache_store";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        try {
            prefs(context).edit().putString(key, value).apply();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The stored text, or null when nothing is stored under the key. */
    public static String getString(Context context, String key) {
        try {
            return prefs(context).getString(key, null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Also the result when the read itself fails, so callers cannot tell a failure from a
        // missing key.
        return null;
    }
}
