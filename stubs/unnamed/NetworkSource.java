package unnamed;

/**
 * Stand-in for ExoPlayer's DefaultHttpDataSource as HttpSourceFactory creates it: its host,
 * timeouts, cross-protocol setting, request headers and the listener it reports to.
 */
public class NetworkSource {

    /**
     * Only holds settings here; DefaultHttpDataSource also opens HTTP connections and reads them.
     */
    public final String host;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean secure;
    public final HttpSource.RequestHeaders requestHeaders;
    public CacheConfig config;

    public NetworkSource(String host, int connectTimeoutMillis, int readTimeoutMillis, boolean secure, HttpSource.RequestHeaders requestHeaders) {
        this.host = host;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.secure = secure;
        this.requestHeaders = requestHeaders;
    }

    public void applyConfig(CacheConfig config) {
        this.config = config;
    }
}
