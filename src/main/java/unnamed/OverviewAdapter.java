/*
 * Shows dashboard overview rows, each with three labels, in a RecyclerView. Position 0 is reported
 * as its own view type, so it is inflated from the highlight layout and its labels are auto-sized;
 * every other position uses the plain layout. setItems replaces the contents and triggers a full
 * rebind.
 */
package unnamed;

import android.content.Context;
import com.application.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MgtDashOverviewData;

import java.util.ArrayList;

public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater mInflater;
    
    /**
     * Owned by the adapter; setItems copies into it and does not keep the caller's list.
     */
    public ArrayList<MgtDashOverviewData> items = new ArrayList();


    /**
     * Caches an inflater from the given context for onCreateViewHolder.
     */
    public OverviewAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type chooses the layout in onCreateViewHolder: position 0 gives 11 and a highlight
     * holder, while position 5 gives 12 and a plain holder.
     */
    @Override
    public int getItemViewType(int position) {
        // 11: highlighted first row, 12: plain row
        if (position == 0) {
            return 11;
        } else {
            return 12;
        }

    }

    /**
     * Binds by holder class rather than by position, so each row shows whatever holder
     * onCreateViewHolder made for its view type; exceptions are printed, and the row stays as it
     * was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            MgtDashOverviewData mgtDashOverviewData = items.get(position);
            if (holder instanceof PlainViewHolder) {
                ((PlainViewHolder) holder).label1.setText(mgtDashOverviewData.getLabel1());
                ((PlainViewHolder) holder).label2.setText(mgtDashOverviewData.getLabel2());
                ((PlainViewHolder) holder).label3.setText(mgtDashOverviewData.getLabel3());
            } else if (holder instanceof HighlightViewHolder) {
                ((HighlightViewHolder) holder).label1.setText(mgtDashOverviewData.getLabel1());
                ((HighlightViewHolder) holder).label2.setText(mgtDashOverviewData.getLabel2());
                ((HighlightViewHolder) holder).label3.setText(mgtDashOverviewData.getLabel3());
            // Auto-sizing runs only for the highlighted row's three labels.
            AppUtils2.autoSize(((HighlightViewHolder) holder).label1);
            AppUtils2.autoSize(((HighlightViewHolder) holder).label2);
            AppUtils2.autoSize(((HighlightViewHolder) holder).label3);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * viewType 11 gives a highlight holder, and any other value gives a plain one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == 11) {
                View view = mInflater.inflate(R.layout.item_overview_highlight, parent, false);
                return new HighlightViewHolder(context, view);
            } else {
                View view = mInflater.inflate(R.layout.item_overview_plain, parent, false);
                return new PlainViewHolder(context, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The entries are copied, so later changes to the argument do not reach the adapter until
     * setItems runs again.
     */
    public void setItems(ArrayList<MgtDashOverviewData> discoverContacts) {
        this.items.clear();
        this.items.addAll(discoverContacts);
        this.notifyDataSetChanged();
    }

    /**
     * Holder for the first row; it looks up the three labels once, so binding needs no further
     * findViewById calls.
     */
    public static class HighlightViewHolder extends RecyclerView.ViewHolder {
        public androidx.appcompat.widget.AppCompatTextView label1;
        public androidx.appcompat.widget.AppCompatTextView label2;
        public androidx.appcompat.widget.AppCompatTextView label3;
        public HighlightViewHolder(final Context context, View itemView) {
            super(itemView);
            try {
                label1 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label1);
                label2 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label2);
                label3 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Holder for every row after the first, using the same three label ids from the plain layout.
     */
    public static class PlainViewHolder extends RecyclerView.ViewHolder {
        public androidx.appcompat.widget.AppCompatTextView label1;
        public androidx.appcompat.widget.AppCompatTextView label2;
        public androidx.appcompat.widget.AppCompatTextView label3;

        public PlainViewHolder(final Context context, View itemView) {
            super(itemView);
            try {
                label1 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label1);
                label2 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label2);
                label3 = (androidx.appcompat.widget.AppCompatTextView) itemView.findViewById(R.id.label3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
