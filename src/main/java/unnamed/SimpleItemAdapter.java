/*
 * The adapter keeps the caller's list by reference and casts each element to SimpleItem when
 * binding, so the list must hold only SimpleItem. Selection lives in the items' flags, not in the
 * adapter, so the rows redraw correctly only after the flags change in that shared list and the
 * adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SimpleItem;

import java.util.ArrayList;

/**
 * Single-choice list of text options (the quick messages of a broadcast): each row shows its text
 * with a radio mark that follows the item's selected flag. A tap is reported with the row and its
 * position; the listener changes the selection and refreshes the rows.
 */
public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ItemViewHolder> {

    public static final String TAG = "SimpleItemAdapter";

    public LayoutInflater inflater;
    /**
     * Raw list shared with the caller; null counts as empty.
     */
    public ArrayList items;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public SimpleItemAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.beans_item_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // An element of another type throws ClassCastException here, which is logged and
            // leaves that row unbound.
            SimpleItem item = (SimpleItem) items.get(position);
            holder.radio.setText(item.getmString());
            holder.radio.setChecked(item.isSelected());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radio;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.beans_choice_radio);
            // The whole row takes the tap, and the holder reports it through the adapter's current
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or the data changed before the next
            // layout, so such a tap is dropped; the position is read again for the call.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
