package unnamed;

/** Stand-in for the measurement experiment flag AnalyticsResetTask names. */
public final class ExperimentFlag {

    public static final Flag<Boolean> ANALYTICS_RESET = new Flag<>("ANALYTICS_RESET", false, false, null);
}
