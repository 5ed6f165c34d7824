/*
 * Another name for Logger that adds only its own tag, so every static logging call made through it
 * runs Logger's code.
 */
package unnamed;

/**
 * The app's logger under the name some beans and screens use. It is the same logger: every call
 * (error, debug, logException ...) is Logger's own static member, reached through this subclass,
 * so both names log at the same levels with the same formatting.
 */
public class AppLogger extends Logger {

    public static final String TAG = "AppLogger";
}
