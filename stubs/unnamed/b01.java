package unnamed;

/**
 * Stand-in for Play services' Api under the one-letter names ProviderBase uses: a named API with
 * the builder and key of its client, and the no-options type.
 */
public final class b01<O> {

    public final String name;
    public final a<?, O> clientBuilder;
    public final g<?> clientKey;

    public <C> b01(String name, a<C, O> clientBuilder, g<C> clientKey) {
        // Unlike Play services' Api, a null builder or key is taken here without a check.
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** The key an API's client is found under. */
    public static final class g<C> {
    }

    /** Builds an API's client. */
    public abstract static class a<C, O> {
    }

    /** Options types. */
    public interface d {
        /** No options. */
        interface c {
        }
    }
}
