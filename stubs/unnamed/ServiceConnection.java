package unnamed;

/**
 * Stand-in for the measurement service connection whose private members SaveTask, AnswerCallable
 * and DispatchRunnable reach; nothing shows what they hold, so each accessor throws.
 */
public final class ServiceConnection {

    public static Store storeOf(ServiceConnection owner) {
        throw new UnsupportedOperationException("ServiceConnection.storeOf");
    }

    public static Manager getService(ServiceConnection owner) {
        throw new UnsupportedOperationException("ServiceConnection.getService");
    }

    public static Helper getHelper(ServiceConnection owner) {
        throw new UnsupportedOperationException("ServiceConnection.getHelper");
    }

    /** The store events are saved in. */
    public interface Store {
        void beginTransaction();

        void save(EventParcel request, String key);
    }

    /** The service whose database is queried once it is initialised. */
    public interface Manager {
        void ensureInitialized();

        Database getDatabase();
    }

    public interface Database {
        Object query(String key, String value, String extra);
    }

    /** Handles a conditional property with or without a value. */
    public interface Helper {
        void prepare();

        void handleEmpty(ConditionalProperty request, AppMetadata metadata);

        void handleValue(ConditionalProperty request, AppMetadata metadata);
    }
}
