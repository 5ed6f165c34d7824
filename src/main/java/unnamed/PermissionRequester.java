/*
 * Static helpers with no state. Each one wraps a single step in a try and only logs what is
 * thrown, so a failing step never reaches the calling screen.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for runtime permissions and closes screens (AndroidX's ActivityCompat under this name),
 * with the app's own steps around leaving: exiting, clearing the session after sign-out and the
 * transition after the start screen hands over.
 */
public class PermissionRequester {
    public static final String TAG = "PermissionRequester";

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        try {
            // Returns at once. The user's choice arrives later in the activity's
            // onRequestPermissionsResult, under this requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Closes this screen and every screen of the app below it. */
    public static void finishAffinity(Activity activity) {
        try {
            ActivityCompat.finishAffinity(activity);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** After the server confirmed the sign-out: the stored session and the user's data go. */
    public static void clearSession(Activity activity) {
        try {
            // The session is cleared before the data, inside one try. If clearing the session
            // throws, the app data is left in place.
            AppUtils2.clearStoredSession();
            AppUtils2.clearAppData();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The start screen fades into the screen it opened. */
    public static void afterNavigation(Activity activity) {
        try {
            // Only affects the transition when called right after startActivity or finish.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
