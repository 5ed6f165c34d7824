/*
 * All three steps share one try, so a failure skips the steps after it and is only logged; the
 * context argument is not read.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Ends the sessions the app holds outside its own stores when its session is cleared: the
 * cookies and web storage of the in-app web pages (courses, forms, live streams), which would
 * otherwise keep the previous user signed in there.
 */
public final class SessionCleaner {
    public static final String TAG = "SessionCleaner";

    public static void clean(Context context) {
        try {
            CookieManager cookies = CookieManager.getInstance();
            cookies.removeAllCookies(null);
            // Passing null to removeAllCookies drops the completion callback; flush then writes
            // the emptied cookie store to disk.
            cookies.flush();
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
