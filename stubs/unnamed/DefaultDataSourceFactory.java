package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's
 * DefaultHttpDataSourceFactory as the app's files name it: makes the HTTP sources of the video
 * player, which send the given user agent with each request.
 */
public class DefaultDataSourceFactory implements DataSource.DataSourceProvider {

    public static final String TAG = "DefaultDataSourceFactory";

    public final String userAgent;
    // Given by the caller, null in the app's calls; the stand-in reports no transfers to it.
    public final CacheConfig listener;

    public DefaultDataSourceFactory(String userAgent, CacheConfig listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource create() {
        // Only the User-Agent header is carried; ExoPlayer's HTTP source timeouts and redirect
        // settings have no counterpart.
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        return new DataSource() {
            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }
}
