/*
 * Sits between a RecyclerView and the adapter that holds the list's data. Every call is forwarded
 * to the wrapped adapter, and onBindViewHolder adds a fade-in for rows at positions not reached
 * before. An observer registered in the constructor repeats the wrapped adapter's change
 * notifications on the wrapper, so the list, which observes only the wrapper, still updates.
 * lastPosition is the only state the wrapper keeps.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and fades each row in the first time it is bound while scrolling down
 * (the lists' entry animation, used when animations are on). Everything else, the data and its
 * change notifications included, is the wrapped adapter's.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AdapterWrapper";
    public static final long DURATION = 300L;

    /**
     * The cast lets the wrapper take any holder type; it only hands back to the wrapped adapter
     * holders that this same adapter created.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    // Rows up to this position have been animated; rows bound again (scrolling back) are not.
    public int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public AdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // Stable ids are copied here because RecyclerView refuses setHasStableIds once an adapter
        // has observers, and the list registers one on the wrapper when the wrapper is set on it.
        setHasStableIds(adapter.hasStableIds());
        // The screens notify the wrapped adapter; the notifications are passed on to the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each row of a moved range is moved on its own with the same offset; for example,
                // a move from 2 to 5 with count 2 notifies 2→5 and then 3→6.
                for (int i = 0; i < itemCount; i++) notifyItemMoved(fromPosition + i, toPosition + i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds first, so the fade shows the row's final content.
        adapter.onBindViewHolder(holder, position);
        try {
            // lastPosition only grows. For example, a first layout binding rows 0 to 7 fades all
            // eight and leaves it at 7; scrolling on to row 8 fades that row, while scrolling back
            // to row 3 shows it at once. Rows at positions up to the highest reached are not faded
            // again after a data change either.
            if (position > lastPosition) {
                animate(holder.itemView);
                lastPosition = position;
            } else {
                // A recycled holder may have been left partway through a fade at low alpha, so
                // rows that are not animated are set to full opacity.
                reset(holder.itemView);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fades the row in, with an animator of its own: the view's animate() is the one the list's
     * item animator runs on the row, and cancelling or replacing its animation ends the item
     * animator's, which then recycles the row in the middle of a layout.
     */
    public void animate(View view) {
        // The fade jumps to alpha 0 at once and reaches 1 after DURATION, which is 300 ms.
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION).start();
    }

    /** Leaves a recycled row as it should be seen (its fade, if still running, ends there too). */
    public void reset(View view) {
        view.setAlpha(1f);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lifecycle calls are forwarded so the wrapped adapter sees each row recycled, attached
        // and detached as it would if it were set on the list directly.
        adapter.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The wrapped adapter learns of the RecyclerView, even though the list holds only the
        // wrapper.
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }
}
