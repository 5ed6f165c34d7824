/*
 * Forwards RecyclerView's scroll notifications to a Callback given once at construction. Every
 * forward runs inside a try, so an exception thrown by the callback is logged instead of reaching
 * RecyclerView's scroll dispatch. For one move, onScrolled is always forwarded first and the edge
 * event, if any, follows it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that tells its callback when a list reaches its top or its bottom edge, besides
 * passing on every scroll and scroll-state change.
 */
public class ScrollEdgeListener extends RecyclerView.OnScrollListener {

    public static final String TAG = ScrollEdgeListener.class.getSimpleName();

    /**
     * Must not be null: every forward would then throw and only be logged, so nothing would reach
     * the screen.
     */
    public final Callback callback;

    public ScrollEdgeListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            callback.onScrollStateChanged(recyclerView, newState);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            callback.onScrolled(recyclerView, dx, dy);
            // -1 asks whether the list can still scroll up, 1 whether it can still scroll down;
            // a list that cannot has reached that edge. Only a real move (dy != 0) reports an edge,
            // so the first layout pass does not.
            if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                callback.onTopReached();
            } else if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                callback.onBottomReached();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public interface Callback {
        void onTopReached();

        void onBottomReached();

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
