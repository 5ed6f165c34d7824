package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the measurement flags that the settings, scheduler and analytics pieces name, with
 * their defaults.
 */
public final class FeatureFlags {

    public static final Flag<Boolean> DEFAULT_FLAG = new Flag<>("DEFAULT_FLAG", false, false, null);
    public static final Flag<Boolean> ALWAYS_WRITE_PREFERENCES = new Flag<>("ALWAYS_WRITE_PREFERENCES", false, false, null);
    public static final Flag<Boolean> SHUTDOWN_WHEN_IDLE = new Flag<>("SHUTDOWN_WHEN_IDLE", false, false, null);

    /** Every flag, for Flag.resolve to refresh. */
    public static List getAllFlags() {
        return Arrays.asList(DEFAULT_FLAG, ALWAYS_WRITE_PREFERENCES, SHUTDOWN_WHEN_IDLE, ExperimentFlag.ANALYTICS_RESET);
    }
}
