/*
 * Shows chart items as a list of title cells ordered by priority; tapping a cell passes its item
 * to the owning activity's openChart.
 */
package unnamed;

import com.application.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.activity.ChartListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChartListAdapter extends RecyclerView.Adapter<ChartListAdapter.ChartListViewHolder> {

    /**
     * The adapter's own list, kept sorted by replaceItems.
     */
    public ArrayList<ChartItem> items = new ArrayList<>();
    public ChartListActivity activity;
    public LayoutInflater inflater;

    public ChartListAdapter(ChartListActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen here, then sorts them ascending by each priority's compareTo and redraws every
     * row.
     */
    public void replaceItems(ArrayList<ChartItem> items) {
        this.items.clear();
        this.items.addAll(items);

        Collections.sort(this.items, new Comparator<ChartItem>() {
            @Override
            public int compare(ChartItem o1, ChartItem o2) {
                return o1.getPriority().compareTo(o2.getPriority());
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The item is captured per bind, so a click opens the item at this position; any exception is
     * printed and leaves the cell unbound.
     */
    @Override
    public void onBindViewHolder(ChartListViewHolder viewHolder, int position) {
        try {

            final ChartItem item = this.items.get(position);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openChart(item);
                }
            });

            viewHolder.titleView.setText(item.getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row uses the same title layout; null is returned if inflation throws.
     */
    @Override
    public ChartListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            View cell = inflater.inflate(R.layout.cell_type_title, parent, false);
            ChartListViewHolder holder = new ChartListViewHolder(cell);
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up the tappable container and the title view once, when the cell is created.
     */
    public static class ChartListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public AppCompatTextView titleView;

        public ChartListViewHolder(View itemView) {
            super(itemView);

            try {
                container = itemView.findViewById(R.id.chart_container);
                titleView = itemView.findViewById(R.id.title_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
