package unnamed;

import android.app.Activity;

/**
 * Stand-in for Play services' GoogleApi (the base of an API's client object) as ProviderBase
 * extends it: the activity, API, options and settings it is made with.
 */
public abstract class ApiClientBase<O> {

    public final Activity activity;
    public final b01<O> api;
    public final O options;
    public final Settings settings;

    public ApiClientBase(Activity activity, b01<O> api, O options, Settings settings) {
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    /** The settings a client object is made with. */
    public static final class Settings {
        public static final Settings DEFAULT = new Settings();
    }
}
