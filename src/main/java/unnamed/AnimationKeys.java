/*
 * Exposes two config keys from AnimationMode under shorter names.
 */
package unnamed;

public final class AnimationKeys {
	public static final Config.ConfigKey<String> STRING_KEY = AnimationMode.STRING;
	public static final Config.ConfigKey<AnimationMode> MODE_KEY = AnimationMode.MODE;
}
