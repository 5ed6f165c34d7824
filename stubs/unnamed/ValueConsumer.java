package unnamed;

/**
 * Stand-in for the Firestore store's value consumer (its util Consumer): takes each value handed
 * to it.
 */
public interface ValueConsumer {

    void accept(Object value);
}
