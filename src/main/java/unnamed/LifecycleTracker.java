package unnamed;

import android.app.Activity;

/**
 * A detail screen's onStart and onStop, handed on to the analytics (see AnalyticsTracker).
 */
public class LifecycleTracker {

    public static void activityStarted(Activity activity) {
        AnalyticsTracker.activityStart(activity);
    }

    public static void activityStopped(Activity activity) {
        AnalyticsTracker.activityStop(activity);
    }
}
