/*
 * Adapts a SelectionState.Listener to ResultCallback3 by casting each accepted result to Long and
 * passing it to onSelected, so a result of another type throws ClassCastException.
 */
package unnamed;

public final class LongConsumerAdapter implements ResultCallback3 {

    public LongConsumerAdapter(SelectionState.Listener target) {
        this.target = target;
    }

    public static ResultCallback3 create(SelectionState.Listener target) {
        return new LongConsumerAdapter(target);
    }

    @Override
    public void accept(Object result) {
        target.onSelected((Long) result);
    }

    public final SelectionState.Listener target;

}
