/*
 * Builds DataSource2 instances, each wrapping a source made by an inner provider, and attaches a
 * cache config when one is present. The two string constructors create a DefaultDataSourceFactory
 * from the string and the optional config, so the same config reaches both the inner provider and
 * every DataSource2 built here.
 */
package unnamed;

import android.content.Context;

public final class CachingSourceFactory implements DataSource.DataSourceProvider {
    public final Context appContext;
    public final CacheConfig cacheConfig;
    public final DataSource.DataSourceProvider sourceFactory;

    public CachingSourceFactory(Context context, CacheConfig cacheConfig, DataSource.DataSourceProvider dataSourceProvider) {
        // Stores the application context instead of the Context passed in.
        this.appContext = context.getApplicationContext();
        this.cacheConfig = cacheConfig;
        this.sourceFactory = dataSourceProvider;
    }

    public CachingSourceFactory(Context context, String str) {
        this(context, str, null);
    }

    public CachingSourceFactory(Context context, String str, CacheConfig cacheConfig) {
        this(context, cacheConfig, new DefaultDataSourceFactory(str, cacheConfig));
    }

    @Override // unnamed.DataSource.DataSourceProvider
    public DataSource2 create() {
        // The inner provider is asked for a new source on every create call, so DataSource2
        // instances never share an inner source made here.
        DataSource2 dataSource2 = new DataSource2(this.appContext, this.sourceFactory.create());
        CacheConfig cacheConfig = this.cacheConfig;
        // A null config, as the two-argument string constructor supplies, means the DataSource2 is
        // returned without any cache config added.
        if (cacheConfig != null) {
            dataSource2.addCacheConfig(cacheConfig);
        }
        return dataSource2;
    }
}
