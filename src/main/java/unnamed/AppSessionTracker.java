/*
 * Measures how long a working session lasts and reports it as an analytics event, through one
 * shared instance whose methods are synchronized so the start time is read and reset as one step.
 * startSession records the clock, endSession sends the elapsed time once and zeroes it, and
 * clearSession zeroes it without sending and also cancels the app's notifications.
 */
package unnamed;

import android.os.Bundle;

/**
 * Times the user's working sessions (a quiz, a feedback form...): a session starts (or starts
 * again) when such a screen opens and its length is sent to the analytics when it ends. Clearing
 * the session (at logout or when the account is blocked) also removes the app's notifications.
 */
public class AppSessionTracker {

    public static final String TAG = AppSessionTracker.class.getSimpleName();

    public static AppSessionTracker instance;

    /** Start of the current session in milliseconds, 0 when none is running. */
    public long sessionStart;

    /**
     * Created on first use; the lock on the class keeps two threads from making two trackers.
     */
    public static synchronized AppSessionTracker getInstance() {
        if (instance == null) {
            instance = new AppSessionTracker();
        }
        return instance;
    }

    public synchronized void startSession() {
        sessionStart = System.currentTimeMillis();
    }

    /** Sends the running session's length as an "app_session" event and stops it. */
    public synchronized void endSession() {
        try {
            // The zero check means a second endSession, or one without a start, sends nothing. For
            // example, a session started at 10 000 ms and ended at 70 000 ms sends a duration_ms
            // of 60 000.
            if (sessionStart > 0) {
                Bundle params = new Bundle();
                params.putLong("duration_ms", System.currentTimeMillis() - sessionStart);
                AnalyticsTracker.logEvent(null, "app_session", params);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Reset outside the try, so the session stops even when sending the event fails.
        sessionStart = 0;
    }

    /** Drops the running session without sending it and removes the app's notifications. */
    public synchronized void clearSession() {
        sessionStart = 0;
        NotificationHelper.getInstance().cancelAll();
    }
}
