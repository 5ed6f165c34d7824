package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' Api under the names AuthProxy and ClientFactory use: a named API
 * with the builder and key of its client.
 */
public final class GoogleApi<O> {

    public final String name;
    public final ClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    public <C> GoogleApi(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** The key an API's client is found under. */
    public static final class ClientKey<C> {
    }

    /** A client connected to a service. */
    public interface Client {
    }

    /** Builds an API's client. */
    public abstract static class ClientBuilder<C, O> {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener failureListener);
    }
}
