package unnamed;

/** Stand-in for the flag values FlagProvider provides: whether the flags are on. */
public interface FlagValues {

    boolean isEnabled();
}
