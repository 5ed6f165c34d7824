/*
 * Every public method ends in one of four level checks that compare logLevel before calling
 * android.util.Log. The throwable variants first turn the throwable into indented text through
 * formatWithThrowable and describeThrowable. Both settings are plain static fields read on every
 * call, so a change takes effect from the next log line.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

/**
 * Delegate for {@link Log} that filters by level and appends throwable details.
 */
public class Logger {

    // Lowest level that is logged: 0 debug, 1 info, 2 warn, 3 error.
    public static int logLevel = 0;
    /**
     * When false, describeThrowable uses only the throwable's message, which may be null.
     */
    public static boolean stackTracesEnabled = true;

    /**
     * Each line of the description is indented two spaces under msg, e.g. "fail" with "E\nat x"
     * becomes "fail\n  E\n  at x\n"; a null or empty description returns msg unchanged.
     */
    public static String formatWithThrowable(final String msg,
                                             final Throwable throwable) {
        final String throwableStr = describeThrowable(throwable);
        if (!TextUtils.isEmpty(throwableStr)) {
            return msg + "\n  " + throwableStr.replace("\n", "\n  ") + "\n";
        } else {
            return msg;
        }
    }

    public static void debug(final String tag, final String msg) {
        // Debug logs only at level 0, while error logs at every level from 0 to 3.
        if (logLevel == 0) {
            Log.d(tag, msg);
        }
    }

    public static void error(final String tag, final String msg) {
        // Setting logLevel to 4 or more is the only way to silence error lines too.
        if (logLevel <= 3) {
            Log.e(tag, msg);
        }
    }

    /**
     * The text, including any stack trace, is built before error checks the level, so it is
     * formatted even when the line is then dropped.
     */
    public static void logErrorWithThrowable(final String tag, final String msg,
                                             final Throwable throwable) {
        error(tag, formatWithThrowable(msg, throwable));
    }

    public static String describeThrowable(final Throwable throwable) {
        String description = null;
        if (throwable != null) {
            // An UnknownHostException anywhere in the cause chain replaces the whole stack trace
            // with one fixed line.
            if (isNetworkUnavailable(throwable)) {
                description = "UnknownHostException (no network)";
            } else {
                // trim removes the trace's trailing newline, so formatWithThrowable does not end
                // its output with an empty indented line.
                description = stackTracesEnabled
                        ? Log.getStackTraceString(throwable).trim()
                        .replace("\t", "    ")
                        : throwable.getMessage();
            }
        }
        return description;
    }

    public static void info(final String tag, final String msg) {
        // Info passes only at levels 0 and 1, e.g. logLevel 2 drops info and debug but keeps warn
        // and error.
        if (logLevel <= 1) {
            Log.i(tag, msg);
        }
    }

    public static boolean isNetworkUnavailable(final Throwable throwable) {
        Throwable t = throwable;
        // Checks the throwable itself first and then each cause in turn, e.g. an IOException
        // caused by an UnknownHostException returns true.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    public static void warn(final String tag, final String msg) {
        // Warn passes at levels 0 to 2.
        if (logLevel <= 2) {
            Log.w(tag, msg);
        }
    }

    public static void warnWithThrowable(final String tag, final String msg,
                                         final Throwable throwable) {
        warn(tag, formatWithThrowable(msg, throwable));
    }

    /** Logs a caught throwable under its tag at error level, with its stack trace. */
    public static void error(final String tag, final Throwable throwable) {
        // The empty message makes the logged text start with a newline and then the indented
        // description; a null throwable logs an empty message.
        logErrorWithThrowable(tag, "", throwable);
    }

    /** An event of the app's own (a push command, an offline request): its name, data and state on one info line. */
    public static void logEvent(final String tag, final String data, final String state, final boolean isSystem) {
        // For example, logEvent(tag, "id=5", "queued", true) logs "[system] queued: id=5".
        info(tag, (isSystem ? "[system] " : "") + state + ": " + data);
    }

    /** A universal link's parts as they were read. */
    public static void logUniversal(final String tag, final String first, final String second) {
        // The two parts are joined with a single space, e.g. "a" and "b" log as "a b".
        info(tag, first + " " + second);
    }
}
