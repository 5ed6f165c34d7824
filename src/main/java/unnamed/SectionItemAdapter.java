/*
 * The adapter owns its list: setItems empties it, copies the caller's circles in and rebinds every
 * row, so later edits to the caller's list show only after another setItems. Each holder looks up
 * its four text views once; binding fills them from the circle at that position and installs a tap
 * listener that captures that circle. A tap builds the intent from the context given at
 * construction and starts it, logging any failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MgtDashSectionData;
import com.application.ui.activity.UserListActivity;

import java.util.ArrayList;

/**
 * The circles of one management dashboard section, in a two-column grid: title, fill percent
 * (in the circle's stroke colour when it has one), subtitle and the line below. A tap on a circle
 * lists the employees it counts (UserListActivity, which reads them from the "TagID" extra).
 */
public class SectionItemAdapter extends RecyclerView.Adapter<SectionItemAdapter.CircleViewHolder> {

    public static final String TAG = "SectionItemAdapter";

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty, so the grid shows no rows until the first setItems.
     */
    public ArrayList<MgtDashSectionData> items = new ArrayList<>();

    public SectionItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<MgtDashSectionData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleViewHolder(inflater.inflate(R.layout.beans_item_section, parent, false));
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        try {
            final MgtDashSectionData circle = items.get(position);
            holder.titleView.setText(circle.getCircleTitle());
            // The percent is appended as text, e.g. a fill percent of 75 shows as "75%".
            holder.percentView.setText(circle.getCircleFillPercent() + "%");
            // Color.parseColor takes forms such as "#RRGGBB"; a null or empty colour skips the
            // call and leaves the text colour as it is.
            if (!TextUtils.isEmpty(circle.getCircleStrokeColor()))
                holder.percentView.setTextColor(Color.parseColor(circle.getCircleStrokeColor()));
            holder.subtitleView.setText(circle.getCircleSubTitle());
            holder.belowView.setText(circle.getCircleBelowTitle());
            // The listener is replaced on every bind, so a recycled row always opens the circle it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUsers(circle);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void openUsers(MgtDashSectionData circle) {
        try {
            Intent intent = new Intent(context, UserListActivity.class);
            // The circle's user list travels as a parcelable list extra, so its elements must be
            // Parcelable.
            intent.putParcelableArrayListExtra("TagID", circle.getUserList());
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView percentView;
        public TextView subtitleView;
        public TextView belowView;

        public CircleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.beans_section_title);
            percentView = itemView.findViewById(R.id.beans_section_percent);
            subtitleView = itemView.findViewById(R.id.beans_section_subtitle);
            belowView = itemView.findViewById(R.id.beans_section_below);
        }
    }
}
