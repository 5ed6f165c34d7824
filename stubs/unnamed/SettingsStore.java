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

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
