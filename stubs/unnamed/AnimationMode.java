package unnamed;

/** Stand-in for the animation mode whose config keys AnimationKeys aliases. */
public final class AnimationMode {

    public static final Config.ConfigKey<String> STRING = new Config.ConfigKey<>();
    public static final Config.ConfigKey<AnimationMode> MODE = new Config.ConfigKey<>();
}
