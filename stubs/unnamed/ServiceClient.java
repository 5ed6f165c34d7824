package unnamed;

/**
 * Stand-in for the measurement client whose handler ServiceDispatchRunnable reaches; nothing shows
 * what it holds, so the accessor throws.
 */
public class ServiceClient {

    public static Handler getHandler(ServiceClient service) {
        throw new UnsupportedOperationException("ServiceClient.getHandler");
    }

    public interface Handler {
        void prepare();

        void dispatch(AppMetadata request);
    }
}
