/*
 * Keeps one string preference in memory. The value is read from the store's SharedPreferences only
 * on the first getValue, and a write is skipped when it would not change the cached value, unless
 * a feature flag forces every write.
 */
package unnamed;

import android.content.SharedPreferences;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class CachedPreference {
    public final String prefKey;
    public String cachedValue;
    public boolean loaded;
    public final SettingsStore store;

    public CachedPreference(SettingsStore settingsStore, String key, String defaultValue) {
        this.store = settingsStore;
        Preconditions.checkNotNull(key);
        this.prefKey = key;
    }

    /**
     * The loaded flag, not a null check, marks the first read. A key that is absent reads as null
     * once, and that null is then served from the cache without touching the preferences again.
     */
    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.cachedValue = this.store.getPreferences().getString(this.prefKey, null);
        }
        return this.cachedValue;
    }

    public final void saveValue(String value) {
        // The comparison is against the cache, which starts as null. Before any read, saving null
        // is therefore skipped when the flag is off, while saving any other value writes it and
        // updates the cache.
        if (!this.store.getFeatureFlags().isEnabled(FeatureFlags.ALWAYS_WRITE_PREFERENCES) && Objects.equal(value, this.cachedValue)) {
            return;
        }
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putString(this.prefKey, value);
        edit.apply();
        this.cachedValue = value;
    }
}
