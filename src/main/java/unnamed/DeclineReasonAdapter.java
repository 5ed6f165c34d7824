/*
 * Binds a list of SimpleItem reasons to radio rows. Each row's remark box writes edits straight
 * back into the bound item. The holder reports clicks by adapter position to one listener, and the
 * adapter itself never changes which reason is selected.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SimpleItem;

import java.util.ArrayList;

/**
 * Reasons offered when an event invitation is declined, one radio row each. The row whose reason
 * flag is set (the "other" reason) also shows a box for the user's own words, kept as the item's
 * remark, which is sent instead of the reason text.
 */
public class DeclineReasonAdapter extends RecyclerView.Adapter<DeclineReasonAdapter.ReasonViewHolder> {

    public static final String TAG = "DeclineReasonAdapter";

    public LayoutInflater inflater;
    /**
     * A raw list; onBindViewHolder casts each element to SimpleItem. Any other type fails the
     * cast, which is logged, and the row is left unbound.
     */
    public ArrayList reasons;
    /**
     * Receives only the clicked row and position. Selection changes and refreshes are left to it.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DeclineReasonAdapter(Context context, ArrayList reasons) {
        this.inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(inflater.inflate(R.layout.beans_item_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        try {
            SimpleItem reason = (SimpleItem) reasons.get(position);
            // The check mark comes only from the item's selected flag, so a recycled row never
            // keeps an old row's state.
            holder.radio.setText(reason.getmString());
            holder.radio.setChecked(reason.isSelected());
            // The holder's item is set before the text, so the watcher writes into this row.
            holder.item = reason;
            // setText fires afterTextChanged, which writes the same remark back into this item, so
            // binding changes no data.
            holder.remark.setText(reason.getmRemark());
            // Only a row with the reason flag set shows the remark box.
            holder.remark.setVisibility(reason.isReason() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton radio;
        public EditText remark;
        public SimpleItem item;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.beans_choice_radio);
            remark = itemView.findViewById(R.id.beans_choice_remark);
            itemView.setOnClickListener(this);
            remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // item is null until the first bind. Text changes before then go nowhere.
                    if (item != null)
                        item.setmRemark(s.toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the row is being removed or rebound. Such clicks are
            // dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
