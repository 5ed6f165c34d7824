package unnamed;

/** Stand-in for the poller's sync throttle that AnalyticsResetTask resets. */
public interface SyncThrottle {

    void reset();
}
