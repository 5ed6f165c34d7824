package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Supplies retry counts and delays for failed loads; a limit of -1 means the count depends on the
 * value passed to getRetryLimit.
 */
public class DefaultRetryPolicy implements LoadErrorPolicy {
    public final int retryLimit;

    public DefaultRetryPolicy() {
        // -1 selects the default retry limit
        this(-1);
    }

    public DefaultRetryPolicy(int retries) {
        this.retryLimit = retries;
    }

    @Override
    public int getRetryLimit(int cpuCount) {
        if (this.retryLimit == -1) {
            // With the default limit, an argument of 7 allows 6 retries and any other value allows
            // 3.
            return cpuCount == 7 ? 6 : 3;
        } else return retryLimit;
    }

    /**
     * Returns a delay growing by one second per retry, capped at five seconds.
     * Parse errors, missing files and unexpected load errors are not retried.
     */
    @Override
    public long getRetryDelay(int requestCount, long unused, IOException e,
                              int retryCount) {
        if (e instanceof ParserException || e instanceof FileNotFoundException) {
            // Marker value for "do not retry"
            return -9223372036854775807L;
        }
        // Unexpected load errors get the same do-not-retry marker as parse errors and missing
        // files.
        if (e instanceof MediaLoader.UnexpectedLoadException) {
            return -9223372036854775807L;
        }
        // The first retry waits 0 ms, the third 2000 ms, and from the sixth on the delay stays at
        // 5000 ms.
        return Math.min((retryCount - 1) * 1000, 5000);
    }
}
