package unnamed;

/** Stand-in for the poller's restrictions monitor that AnalyticsResetTask resets. */
public interface LocalRestrictionsMonitorAdapter {

    void reset();
}
