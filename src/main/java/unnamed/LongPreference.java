/*
 * Wraps one long value in the store's SharedPreferences, reading it lazily on first use and
 * caching it; writes update both the preferences (asynchronously, via apply) and the cache.
 */
package unnamed;

import android.content.SharedPreferences;
import com.google.android.gms.common.internal.Preconditions;

public final class LongPreference {

  public final String key;
  public final long defaultValue;
  public final SettingsStore store;
  public long cachedValue;
  public boolean loaded;

  public LongPreference(SettingsStore store, String key, long defaultValue) {
    this.store = store;
    // Rejects a null or empty key by throwing, so no instance exists without a key.
    Preconditions.checkNotEmpty(key);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public final long getLongValue() {
    if (!loaded) {
      loaded = true;
      cachedValue = this.store.getPreferences().getLong(key, defaultValue);
    }
    return cachedValue;
  }

  public final void setLongValue(long value) {
    SharedPreferences.Editor editor = store.getPreferences().edit();
    editor.putLong(this.key, value);
    editor.apply();
    this.cachedValue = value;
  }
}
