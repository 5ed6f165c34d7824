package com.application.ui.activity;

import android.app.Activity;

import unnamed.AnalyticsTracker;

/**
 * A detail screen's onStart and onStop under the name these screens use (they call it without an
 * import), handed on to the analytics: the screen becomes the current screen, and the time it was
 * shown is sent when it stops (see AnalyticsTracker).
 */
public class ActivityLifecycleTracker {

    public static void onStart(Activity activity) {
        AnalyticsTracker.activityStart(activity);
    }

    public static void onStop(Activity activity) {
        AnalyticsTracker.activityStop(activity);
    }

    public static void onActivityStart(Activity activity) {
        AnalyticsTracker.activityStart(activity);
    }

    public static void onActivityStop(Activity activity) {
        AnalyticsTracker.activityStop(activity);
    }
}
