package unnamed;

import java.util.Map;

/**
 * Stand-in for the measurement bridge whose host StoreTask reaches; nothing shows what it holds, so
 * the accessor throws.
 */
public final class ServiceBridge {

    public static Host getHost(ServiceBridge owner) {
        throw new UnsupportedOperationException("ServiceBridge.getHost");
    }

    public interface Host {
        Services getServices();
    }

    public interface Services {
        Map<String, TimedEntry> getEntryStore();
    }
}
