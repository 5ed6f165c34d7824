package unnamed;

/**
 * Adapts a SelectionState.Listener to ValueConsumer; any accepted object that is not an Item throws
 * ClassCastException.
 */
public final class ConsumerWrapper
        implements ValueConsumer {
    public final SelectionState.Listener listener;

    public ConsumerWrapper(SelectionState.Listener listener) {
        this.listener = listener;
    }

    public static ValueConsumer of(SelectionState.Listener listener) {
        return new ConsumerWrapper(listener);
    }

    @Override
    public void accept(Object object) {
        SelectionState.handleItem(this.listener, (Item) object);
    }
}
