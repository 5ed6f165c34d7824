/*
 * Factory that builds a new NetworkSource for each request, with a fixed host, timeouts and secure
 * flag, and applies the CacheConfig to each source only when it is non-null.
 */
package unnamed;

public final class HttpSourceFactory extends HttpSource.FactoryBase {

    public final String host;
    public final CacheConfig proxy;
    public final boolean secure;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    /**
     * Uses 8000 ms for both the connect and read timeouts, with secure set to false.
     */
    public HttpSourceFactory(String host, CacheConfig proxy) {
        this(host, proxy, 8000, 8000, false);
    }

    public HttpSourceFactory(String host, CacheConfig proxy, int connectTimeoutMillis, int readTimeoutMillis, boolean secure) {
        Assertions.checkNotEmpty(host);
        this.host = host;
        this.proxy = proxy;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.secure = secure;
    }

    @Override
    public NetworkSource createDataSource(HttpSource.RequestHeaders contentType) {
        NetworkSource dataSource = new NetworkSource(this.host, this.connectTimeoutMillis, this.readTimeoutMillis, this.secure, contentType);
        if (this.proxy != null) {
            dataSource.applyConfig(this.proxy);
        }
        return dataSource;
    }
}
