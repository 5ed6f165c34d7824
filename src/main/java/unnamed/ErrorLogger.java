/*
 * Declares nothing but its own TAG string; every other member comes unchanged from Logger.
 */
package unnamed;

/**
 * The name the request builders log their failures under: Logger itself, so that
 * ErrorLogger.logException(tag, e) writes through the same level filter and stack-trace setting.
 */
public class ErrorLogger extends Logger {
    public static final String TAG = "ErrorLogger";
}
