package unnamed;

/**
 * Stand-in for the measurement poller that AnalyticsResetTask and ServiceRunnable reach; its
 * scheduled run is not shown, so it throws.
 */
public abstract class Poller {

    public SyncThrottle syncThrottle;
    public LocalRestrictionsMonitorAdapter monitorAdapter;

    public abstract void checkOnWorkerThread();

    public static void runScheduled(Poller owner, long time) {
        throw new UnsupportedOperationException("Poller.runScheduled");
    }
}
