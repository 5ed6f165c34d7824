/*
 * Holds one named flag and works out its value in resolve. A non-null computed value is returned
 * as is, and main-thread callers get only the cached refreshedValue or the default. Worker threads
 * first refresh the cache of every flag listed by FeatureFlags and then read this flag's supplier
 * directly. REFRESH_LOCK is shared by all flags and guards refreshedValue.
 */
package unnamed;

import java.util.List;

/**
 * 标记
 *
 * @param <V> 值的类型
 */
public final class Flag<V> {

    /**
     * 名称
     */
    public final String getName() {
        return name;
    }

    // 刷新缓存用的锁
    public static final Object REFRESH_LOCK = new Object();
    public final Object lock = new Object();
    // 名称
    public final String name;
    // 供应者
    public final ValueSupplier<V> provider;
    // 默认值
    public final V defaultValue;
    // 重写的值
    public final V overrideValue;

    public volatile V value = null;
    public volatile V refreshedValue = null;

    public Flag(String name, V defaultValue, V overrideValue, ValueSupplier<V> provider) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.overrideValue = overrideValue;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public final V resolve(V computedValue) {
        // Acquiring and releasing lock makes this call wait for any thread currently holding it.
        synchronized (lock) {
        }
        // 计算值存在时直接返回
        if (computedValue != null) {
            return computedValue;
        }
        // Before the global instance exists, no supplier is consulted at all.
        if (GlobalHolder.instance == null) {
            return defaultValue;
        }
        synchronized (REFRESH_LOCK) {
            if (ThreadChecks.isMainThread()) {
                if (refreshedValue == null) {
                    return defaultValue;
                }
                return refreshedValue;
            }
        }
        // A SecurityException ends the refresh loop early, but this flag's own supplier is still
        // read below.
        try {
            // 刷新所有标记的缓存值
            for (Flag flag : (List<Flag>) FeatureFlags.getAllFlags()) {
                if (ThreadChecks.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }

                Object val = null;
                try {
                    // A missing supplier or an IllegalStateException caches null, so main-thread
                    // reads of that flag fall back to its default.
                    if (flag.provider != null) {
                        val = flag.provider.get();
                    }
                } catch (IllegalStateException ignored) {
                    // ignored
                }
                synchronized (REFRESH_LOCK) {
                    flag.refreshedValue = val;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (provider == null) {
            return defaultValue;
        }
        try {
            return provider.get();
        } catch (SecurityException ignored) {
            // 出错时返回默认值
        } catch (IllegalStateException ignored) {
            // 出错时返回默认值
        }
        return defaultValue;
    }

}
