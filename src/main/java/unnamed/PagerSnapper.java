/*
 * Wraps PagerSnapHelper's attach in a try. A list that cannot take the helper still scrolls, only
 * without snapping, and the exception is logged.
 */
package unnamed;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontal list settle on one item after a fling, like a pager (the video and image
 * strips of the sales detail screen).
 */
public class PagerSnapper extends PagerSnapHelper {
    public static final String TAG = "PagerSnapper";

    public void attach(RecyclerView recyclerView) {
        try {
            attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            // A list that already has a fling listener keeps it.
            Logger.error(TAG, e);
        }
    }
}
