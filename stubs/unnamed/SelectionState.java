package unnamed;

/**
 * Stand-in for the selection state that SelectionStore returns and whose listener the consumer
 * adapters call; handleItem's work is not shown, so it throws.
 */
public final class SelectionState {

    /** Told of each selected id. */
    public interface Listener {
        void onSelected(Long id);
    }

    public static void handleItem(Listener listener, Item item) {
        throw new UnsupportedOperationException("SelectionState.handleItem");
    }
}
