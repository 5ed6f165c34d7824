/*
 * Shows a leaderboard whose row 0 is a header holding headerText, with one CustomLeaders entry in
 * each row after it. setLeaders replaces both the header text and the entries. getItemViewType
 * gives type 1 to position 0 and type 2 to every other position, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder. Row clicks go to the optional
 * OnItemClickListener.
 */
package unnamed;

import com.application.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.CustomLeaders;
import com.application.ui.activity.CustomLeaderboardActivity;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "dx";

    public OnItemClickListener itemClickListener;

    public LayoutInflater inflater;

    public ArrayList<CustomLeaders> leaders = new ArrayList<>();

    public String headerText = "";

    /**
     * The activity is used only to obtain the inflater.
     */
    public LeaderboardAdapter(CustomLeaderboardActivity act) {
        inflater = LayoutInflater.from(act);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the entries into the adapter's own list and redraws. A null list throws
     * NullPointerException after the old entries are already cleared.
     */
    public void setLeaders(
            ArrayList<CustomLeaders> leaders,
            String headerText) {
        this.headerText = headerText;
        this.leaders.clear();
        this.leaders.addAll(leaders);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Any view type other than 1 or 2 yields null, but getItemViewType only produces those
        // two.
        if (viewType == 2) {
            final View v = inflater.inflate(R.layout.layout_item_leaderboard,
                    parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == 1) {
            final View v = inflater.inflate(
                    R.layout.layout_header_leaderboard, parent, false);
            return new HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1 and shows just
        // the header.
        return leaders.size() + 1;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Non-static, so the click handler reads the adapter's current itemClickListener when a click
     * happens. A listener set after the rows were created still receives their clicks.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView rankView, title1View, title2View, pointsView;

        public ItemViewHolder(View v) {
            super(v);
            rankView = v.findViewById(R.id.rankView);
            title1View = v.findViewById(R.id.title1View);
            title2View = v.findViewById(R.id.title2View);
            pointsView = v.findViewById(R.id.pointsView);

            final LinearLayout row = v.findViewById(R.id.row);
            // Only the row layout is clickable, and that row view is what the listener receives.
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set. The position passed counts the header,
            // so position 1 is leaders index 0.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;

        public HeaderViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.titleView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding errors, such as a position past the end of leaders, are logged instead of
        // thrown, which leaves the row partly filled.
        try {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewholder = (ItemViewHolder) holder;
                // 第 0 项是标题，数据从 1 开始
                final int pos = position - 1;
                final String title2 = leaders.get(pos).getTitle2();
                // An empty second title hides its view, but the empty text is still set below.
                if (TextUtils.isEmpty(title2)) {
                    viewholder.title2View.setVisibility(View.GONE);
                } else {
                    viewholder.title2View.setVisibility(View.VISIBLE);
                }

                viewholder.rankView.setText(leaders.get(pos).getRank());
                viewholder.title1View.setText(leaders.get(pos).getTitle1());
                viewholder.title2View.setText(title2);
                viewholder.pointsView.setText(leaders.get(pos).getPoints());

                // The typeface is reapplied to all four text views on every bind.
                AppUtils2.applyTypeface(viewholder.rankView);
                AppUtils2.applyTypeface(viewholder.title1View);
                AppUtils2.applyTypeface(viewholder.title2View);
                AppUtils2.applyTypeface(viewholder.pointsView);

            } else if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder viewholder = (HeaderViewHolder) holder;

                viewholder.titleView.setText(headerText);
                AppUtils2.applyTypeface(viewholder.titleView);

                // An empty header text hides the title, yet the header row still occupies position
                // 0.
                if (TextUtils.isEmpty(headerText)) {
                    viewholder.titleView.setVisibility(View.GONE);
                } else {
                    viewholder.titleView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
