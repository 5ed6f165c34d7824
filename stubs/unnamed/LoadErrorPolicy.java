package unnamed;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's LoadErrorHandlingPolicy under the name DefaultRetryPolicy implements:
 * how often, and after how long, a failed media load is tried again.
 */
public interface LoadErrorPolicy {

    /** How many times a load of the given data type may fail before the error is final. */
    int getRetryLimit(int dataType);

    /** How long to wait before the next try, or C.TIME_UNSET (Long.MIN_VALUE + 1) for none. */
    long getRetryDelay(int dataType, long loadDurationMs, IOException exception, int errorCount);
}
