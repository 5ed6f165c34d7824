/*
 * Holds only the service. queryInto does not return its result; it writes it into the
 * AtomicReference the caller passes. The caller therefore creates the reference first and reads it
 * after the remote side has set it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The owner of a delayed remote query (RefreshTask): it holds the service whose remote side runs
 * the query and writes the answer into the reference the caller reads.
 */
public class QueryHost {

    public final Service service;

    public QueryHost(Service service) {
        this.service = service;
    }

    /** The local side of the service, which reaches its remote side. */
    public interface Service {
        Remote getRemote();
    }

    /** Runs a query and puts its result into resultRef. */
    public interface Remote {
        void queryInto(AtomicReference resultRef, String tag, String eventName, String origin, boolean ownerOnly);
    }
}
