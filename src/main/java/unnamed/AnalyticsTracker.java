package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.application.utils.ApplicationLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * Hands the app's analytics on to Firebase Analytics: events with their parameters, the screen
 * shown, and the time each screen stays visible (from its onStart to its onStop). Analytics must
 * never stop a screen, so every failure (Firebase not set up, for instance) is only logged.
 */
public class AnalyticsTracker {

    public static final String TAG = AnalyticsTracker.class.getSimpleName();

    /** Start time of each visible screen, by class name. */
    public static final HashMap<String, Long> startTimes = new HashMap<>();

    /**
     * Firebase takes event names of at most 40 letters, digits and underscores starting with a
     * letter; other characters become underscores, e.g. "MPIN-Lock" gives "MPIN_Lock".
     */
    public static String eventName(String name) {
        String clean = (name == null ? "" : name.trim()).replaceAll("[^A-Za-z0-9_]", "_");
        if (clean.isEmpty() || !Character.isLetter(clean.charAt(0))) {
            clean = "event_" + clean;
        }
        return clean.length() > 40 ? clean.substring(0, 40) : clean;
    }

    /** Parameter values are cut to Firebase's 100 characters. */
    public static void putParam(Bundle params, String key, String value) {
        if (value != null) {
            params.putString(key, value.length() > 100 ? value.substring(0, 100) : value);
        }
    }

    public static void logEvent(Context context, String name, Bundle params) {
        try {
            Context target = context != null ? context : ApplicationLoader.getInstance();
            FirebaseAnalytics.getInstance(target).logEvent(eventName(name), params);
        } catch (Throwable e) {
            Logger.error(TAG, "analytics event " + name + " not sent: " + e);
        }
    }

    public static void setScreen(Activity activity, String screenName) {
        try {
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, activity.getClass().getSimpleName());
        } catch (Throwable e) {
            Logger.error(TAG, "analytics screen " + screenName + " not sent: " + e);
        }
    }

    /** A screen became visible: it is made the current screen and its start time kept. */
    public static void activityStart(Activity activity) {
        try {
            String name = activity.getClass().getSimpleName();
            synchronized (startTimes) {
                startTimes.put(name, System.currentTimeMillis());
            }
            setScreen(activity, name);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A screen stopped being visible: the time it was shown is sent as a "screen_time" event. */
    public static void activityStop(Activity activity) {
        try {
            String name = activity.getClass().getSimpleName();
            Long start;
            synchronized (startTimes) {
                start = startTimes.remove(name);
            }
            if (start != null) {
                Bundle params = new Bundle();
                putParam(params, "screen_name", name);
                params.putLong("duration_ms", System.currentTimeMillis() - start);
                logEvent(activity, "screen_time", params);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
