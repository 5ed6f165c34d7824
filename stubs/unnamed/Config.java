package unnamed;

/** Stand-in for the config class whose keys AnimationKeys names. */
public final class Config {

    /** A config key holding values of type T. */
    public static final class ConfigKey<T> {
    }
}
