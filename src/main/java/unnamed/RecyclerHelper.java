package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper types of the form list.
 */
public class RecyclerHelper {

    /**
     * The divider decoration's AdapterDelegate as the form adapter names it: rows for which
     * onInterceptTouchEvent is true get no divider.
     */
    public interface AdapterDelegate extends DecorationBase.AdapterDelegate {
        boolean onInterceptTouchEvent(int position, RecyclerView parent);

        @Override
        default boolean shouldHideDivider(int position, RecyclerView parent) {
            return onInterceptTouchEvent(position, parent);
        }
    }
}
