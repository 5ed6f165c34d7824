package unnamed;

/**
 * Stand-in for the measurement config that the settings store, scheduler and analytics service
 * hand out: whether a flag is on, whether the config is locked, its key.
 */
public interface FlagConfig {

    boolean isEnabled(Flag<Boolean> flag);

    boolean isLocked();

    String getKey();
}
