package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's DefaultDataSource as the
 * app's files name it: the source for any URI (file, content, http), which hands network URIs to
 * the given base source; for the MediaPlayer stand-in that means sending the base source's
 * request headers.
 */
public class DataSource2 implements DataSource {

    public static final String TAG = "DataSource2";

    public final Context context;
    public final DataSource baseDataSource;
    public final List<CacheConfig> listeners = new ArrayList<>();

    public DataSource2(Context context, DataSource baseDataSource) {
        this.context = context;
        this.baseDataSource = baseDataSource;
    }

    /**
     * Listeners are only stored here; ExoPlayer's DefaultDataSource passes each on to its
     * underlying sources.
     */
    public void addCacheConfig(CacheConfig listener) {
        listeners.add(listener);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return baseDataSource.getRequestHeaders();
    }
}
