package unnamed;

/**
 * Stand-in for Play services' Api under the name the API pieces use: a named API with its option
 * type, and the marker types of its options and clients.
 */
public final class PendingRequest<O extends PendingRequest.Options> {

    /** Options given when an API is added. */
    public interface Options {
    }

    /** Any client of an API. */
    public interface AnyClient {
    }

    /** A client connected to a service. */
    public interface Client extends AnyClient {
        boolean requiresGooglePlayServices();

        void connect(ClientUtils.Listener listener);
    }

    public final String name;

    /**
     * Only a name here; Play services' Api also takes a client builder and key.
     */
    public PendingRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
