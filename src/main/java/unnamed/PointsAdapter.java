/*
 * Rows come straight from the list passed in, which the adapter holds without copying. The caller
 * changes the table by changing that list and notifying the adapter. One row layout serves both
 * kinds of row, styled during binding. The divider decoration asks shouldHideDivider for each
 * position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Points;

import java.util.ArrayList;

/**
 * The points table: a header row (element type "header") names each tag, and the rows under it
 * show each rule's label with the points it gives. Dividers separate the rules of one tag only.
 */
public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointsViewHolder> implements DecorationBase.AdapterDelegate {

    public static final String TAG = "PointsAdapter";

    public LayoutInflater inflater;
    public ArrayList<Points> points;

    public PointsAdapter(Context context, ArrayList<Points> points) {
        this.inflater = LayoutInflater.from(context);
        this.points = points;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty table instead of failing.
        return points == null ? 0 : points.size();
    }

    public boolean isHeader(int position) {
        // Case-insensitive, so "Header" also counts. A row with a null type is treated as a rule,
        // because equalsIgnoreCase(null) is false.
        return "header".equalsIgnoreCase(points.get(position).getmElementType());
    }

    /**
     * No divider under a header, nor under the last rule of a tag (the row before the next header
     * or the end of the table).
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // The end check comes before isHeader(position + 1), so the last row never reads past the
        // list. For example, with header, rule, rule, header, rule, a divider shows only under
        // position 1.
        return isHeader(position) || position + 1 >= getItemCount() || isHeader(position + 1);
    }

    @Override
    public PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointsViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(PointsViewHolder holder, int position) {
        try {
            Points row = points.get(position);
            holder.labelView.setText(row.getmLabel());
            if (isHeader(position)) {
                // Both the typeface and the value text are set in each branch, because row views
                // are recycled between headers and rules.
                holder.labelView.setTypeface(null, Typeface.BOLD);
                holder.valueView.setText("");
            } else {
                holder.labelView.setTypeface(null, Typeface.NORMAL);
                holder.valueView.setText(row.getmValue());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static class PointsViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView valueView;

        public PointsViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.beans_title_text);
            valueView = itemView.findViewById(R.id.beans_title_detail);
        }
    }
}
