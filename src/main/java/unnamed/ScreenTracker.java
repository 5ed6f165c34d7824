/*
 * Both methods are static and catch every exception, so an analytics report can never throw into
 * the calling screen. trackScreen skips the call when the activity is null, while trackEvent needs
 * no activity and builds a fresh Bundle for each event.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Records which screen the user sees and the taps the screens report, in Firebase Analytics (see
 * AnalyticsTracker); failures are only logged.
 */
public class ScreenTracker {

    public static final String TAG = ScreenTracker.class.getSimpleName();

    /** The screen is recorded under the given name, e.g. "PDF Detail". */
    public static void trackScreen(String screenName, Activity activity) {
        try {
            if (activity != null) {
                AnalyticsTracker.setScreen(activity, screenName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** An event named after the category, with the category and the action as parameters. */
    public static void trackEvent(String category, String action) {
        try {
            Bundle params = new Bundle();
            AnalyticsTracker.putParam(params, "category", category);
            AnalyticsTracker.putParam(params, "action", action);
            // The category doubles as the event name, so taps of one category group under one
            // event and differ only by their action parameter.
            AnalyticsTracker.logEvent(null, category, params);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
