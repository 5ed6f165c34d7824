/*
 * Fetches a value for the configured key, using the default flag, stores it in the shared
 * reference and wakes a thread waiting on that same reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final AnalyticsService source;
    public final AtomicReference resultRef;

    public ResultWaiter(AnalyticsService source, AtomicReference resultRef) {
        this.source = source;
        this.resultRef = resultRef;
    }

    @Override
    public final void run() {
        synchronized(resultRef) {
            try {
                resultRef.set(source.getClient().fetch(source.getConfig().getKey(),
                        FeatureFlags.DEFAULT_FLAG));
            } finally {
                // This runs in finally, so the waiter is woken even when fetch throws. Calling
                // notify needs the monitor, which the synchronized block holds.
                resultRef.notify();
            }
        }
    }
}
