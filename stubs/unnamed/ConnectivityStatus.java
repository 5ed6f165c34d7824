package unnamed;

/**
 * Stand-in for Firestore's ConnectivityMonitor under the name ConnectivityObserver implements:
 * tells the observers added whether the network can be reached.
 */
public interface ConnectivityStatus {

    /** Whether the network can be reached. */
    enum State {
        REACHABLE, UNREACHABLE
    }

    /** Adds an observer told each change of state. */
    void addObserver(ResultCallback3<State> callback);
}
