package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener types of the event and notification lists.
 */
public class Listeners {

    /**
     * The divider decoration's AdapterDelegate as the event and notification adapters name it:
     * rows for which isItemExcluded is true get no divider.
     */
    public interface OnRecyclerListener extends DecorationBase.AdapterDelegate {
        boolean isItemExcluded(int position, RecyclerView parent);

        @Override
        default boolean shouldHideDivider(int position, RecyclerView parent) {
            return isItemExcluded(position, parent);
        }
    }
}
