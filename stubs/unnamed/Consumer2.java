package unnamed;

/** Stand-in for the consumer interface CursorListConsumer2 and ConsumerWrapper implement. */
public interface Consumer2 {

    void accept(Object value);
}
