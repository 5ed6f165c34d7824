package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the measurement service's settings store under the name its preference pieces
 * use: the shared preferences file that LongPreference and its peers read and write.
 */
public class SettingsStore {

    public static final String TAG = "SettingsStore";

    /** The preferences file the measurement settings are kept in. */
    public static final String PREFS_NAME = "com.google.android.gms.measurement.prefs";

    public final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    /** The stored values AnalyticsResetTask clears; their keys are not shown, so they are left unset. */
    public LongPreference resetTime;
    public CachedPreference cachedString;
    public LongPreference cachedCounter;
    public CachedPreference storedText;
    public LongPreference storedCount;
    public CachedPreference storedExtra;

    /** The store whose values AnalyticsResetTask reads back: this one. */
    public SettingsStore getSettings() {
        return this;
    }

    public FlagConfig getConfig() {
        throw new UnsupportedOperationException("SettingsStore.getConfig");
    }

    public FlagConfig getFeatureFlags() {
        throw new UnsupportedOperationException("SettingsStore.getFeatureFlags");
    }

    public void setDisabled(boolean disabled) {
        throw new UnsupportedOperationException("SettingsStore.setDisabled");
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
