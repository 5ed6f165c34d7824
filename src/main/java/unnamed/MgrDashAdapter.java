/*
 * Binds dashboard rows for a RecyclerView. Each row shows a title, a total and a horizontal bar
 * built from the item's value list, with one colored text cell per value. Each cell's width is a
 * layout weight equal to its value's percentage of the total. The cell at a given position takes
 * its color from the signalMonths entry at the same position, so the two lists are matched by
 * index. setData replaces the items and rebinds everything. Binding errors are caught and logged,
 * per cell or per row, and are not rethrown.
 */
package unnamed;

import com.application.R;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.ManagerDashboardSignalYearMonth;
import com.application.beans.MgrDashData;
import com.application.ui.activity.ExtendedReadUnreadDashboardActivity;

import java.util.ArrayList;

public class MgrDashAdapter extends RecyclerView.Adapter<MgrDashAdapter.MgrDashViewHolder> {
    public static final String logTag = "ix";

    /**
     * Starts empty and is filled only through setData; the constructor does not take items.
     */
    public ArrayList<MgrDashData> items = new ArrayList();
    public ExtendedReadUnreadDashboardActivity activity;
    public LayoutInflater inflater;

    /**
     * Indexed in step with each item's value list. Cells beyond its length make get throw, which
     * the inner catch logs, so those cells are left out.
     */
    public ArrayList<ManagerDashboardSignalYearMonth> signalMonths = new ArrayList<>();



    public MgrDashAdapter(ExtendedReadUnreadDashboardActivity activity , ArrayList<ManagerDashboardSignalYearMonth> signalMonths)  {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.signalMonths = signalMonths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(MgrDashAdapter.MgrDashViewHolder holder, final int position) {
        try {

           final MgrDashData item = this.items.get(position);
            MgrDashAdapter.MgrDashViewHolder.getTitleView(holder).setText(item.getmTitle());
            MgrDashAdapter.MgrDashViewHolder.getTotalView(holder).setText(item.getmTotal());
            AppUtils2.autoSize(MgrDashAdapter.MgrDashViewHolder.getTitleView(holder));
            AppUtils2.autoSize(MgrDashAdapter.MgrDashViewHolder.getTotalView(holder));

            // Holders are recycled, so the cells of whatever row this holder showed before must be
            // removed, or the bars would pile up.
            MgrDashAdapter.MgrDashViewHolder.getBarContainer(holder).removeAllViews();

            String[] valueList = item.getmValueList();

            int index = 0;
            while ( index < valueList.length) {
                // Parsed outside the inner try: a non-numeric entry throws to the outer catch and
                // ends the rest of that row's cells.
                final Integer value = Integer.parseInt(valueList[index]);
                try {
                    View aSpaceItem = LayoutInflater.from(this.activity).inflate(R.layout.mgr_dash_bar_sub_item, MgrDashViewHolder.getBarContainer(holder), false);

                    int totl = Integer.parseInt(item.getmTotal());
                    // A zero total is replaced by 1 to avoid dividing by zero.
                    if (totl==0) {
                        totl = 1;
                    }
                    // Example: value 30 of total 120 gives 25, used as weight 25.0. Integer
                    // division truncates, so value 1 of total 300 gives weight 0.
                    int percentile = value*100/totl;

                    // Positive values get a weight by their share of the total; outside the Course module
                    // a zero value in the last slot gets zero width.

                    LinearLayout.LayoutParams lp;
                    if (value > 0) {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(String.valueOf(percentile)));  // layout_width, layout_height, weight

                    } else {
                        // Reached for values of zero or less.
                        if (!item.getmModuleName().equalsIgnoreCase("Course") && index == valueList.length-1) {
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else  {
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }

                    }

                    // setMargins takes pixels, so the 5-pixel gaps are not scaled for screen
                    // density.
                    lp.setMargins(5, 0, 5, 0);
                    AppCompatTextView tv;
                    tv = aSpaceItem.findViewById(R.id.bar_sub_item_value);
                    tv.setLayoutParams(lp);

                    tv.setText(String.valueOf(value));
                    AppUtils2.autoSize(tv);


                    // Color.parseColor throws on a string it cannot parse; the inner catch logs it
                    // and that cell is skipped.
                    int colorInt = Color.parseColor(signalMonths.get(index).getColor());
                    // mutate() gives this cell its own drawable state, so the color filter does
                    // not tint other users of the same drawable resource.
                    Drawable d = ColorResolver.getDrawable(activity, R.drawable.light_blue_rounded_square_button_drawable).mutate();
                    d.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                    tv.setBackground(d);

                    MgrDashViewHolder.getBarContainer(holder).addView(aSpaceItem);
                } catch(Exception e) {
                    Logger.error(logTag,e);
                }
                index = index +1;
            }

        } catch(Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public MgrDashAdapter.MgrDashViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            View view = this.inflater.inflate(R.layout.mgr_dash_list_item, viewGroup, false);
            return new MgrDashAdapter.MgrDashViewHolder(this.activity, view);
        }catch(Exception e) {
            e.printStackTrace();
            // A failed inflate yields a null holder.
            return null;
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not affect it.
     */
    public void setData(ArrayList<MgrDashData> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }


    public static class MgrDashViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public AppCompatTextView totalView;
        public LinearLayout barContainer;

        public MgrDashViewHolder(android.app.Activity activity, View view) {
            super(view);
            try {
                titleView = view.findViewById(R.id.mgr_dash_item_title);
                totalView = view.findViewById(R.id.mgr_dash_item_total);
                barContainer = view.findViewById(R.id.mgr_dash_bars_container);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        public static AppCompatTextView getTitleView(MgrDashAdapter.MgrDashViewHolder holder) {
            return holder.titleView;
        }

        public static AppCompatTextView getTotalView(MgrDashAdapter.MgrDashViewHolder holder) {
            return holder.totalView;
        }

        public static LinearLayout getBarContainer(MgrDashAdapter.MgrDashViewHolder holder) {
            return holder.barContainer;
        }
    }

}
