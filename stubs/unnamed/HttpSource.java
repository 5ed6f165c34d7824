package unnamed;

/** Stand-in for ExoPlayer's HttpDataSource pieces HttpSourceFactory names: the factory base and request headers. */
public final class HttpSource {

    /** Creates a source with the given request headers. */
    public abstract static class FactoryBase {
        public abstract NetworkSource createDataSource(RequestHeaders requestHeaders);
    }

    /** The request headers a source sends; the files only name them. */
    public static class RequestHeaders {
    }
}
