package unnamed;

import android.content.Context;

/**
 * Stand-in for Play Core's AppUpdateManagerFactory under the name the home screen uses.
 */
public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context));
    }
}
