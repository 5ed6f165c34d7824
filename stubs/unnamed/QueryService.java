package unnamed;

/**
 * Stand-in for the owner class whose engine DeferredQueryCallable reaches; nothing shows what it
 * holds, so the accessor throws.
 */
public final class QueryService {

    public static Engine getEngine(QueryService owner) {
        throw new UnsupportedOperationException("QueryService.getEngine");
    }

    public interface Engine {
        void prepare();

        ServiceConnection.Database getStore();
    }
}
