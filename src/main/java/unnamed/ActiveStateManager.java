package unnamed;

import com.application.utils.ApplicationLoader;

/**
 * Keeps whether the app was left for another app (camera, gallery, a file viewer) and is coming
 * back: screens set it before they open another app, and the home screen clears it when it shows
 * again. The value lives in the preferences ("isAppLaunchFromBackground").
 */
public class ActiveStateManager {

    public static final String TAG = ActiveStateManager.class.getSimpleName();

    public static void setActive(boolean value) {
        try {
            ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(value);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
