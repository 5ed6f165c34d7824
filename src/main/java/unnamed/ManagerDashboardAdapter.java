/*
 * Feeds a RecyclerView with one pie-chart card per MgrDashData row, followed by a single trailing
 * loading row. setDashboard replaces or appends rows, swaps in the latest signals, sorts the rows
 * by timestamp string in descending order and refreshes the list. Binding a card turns the row's
 * read, pending and in-progress counts into chart slices, coloured by the signals list. Binding
 * the loading row asks the activity for another page, starting from the last row. Tapping a card
 * opens the user-list screen with that row and the activity's current team and designation.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.ManagerDashboard;
import com.application.beans.ManagerDashboardSignalYearMonth;
import com.application.beans.MgrDashData;
import com.application.ui.activity.ManagerDashboardActivity;
import com.application.ui.activity.ManagerDashboardUserListActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Contains the logic that arranges the chart data for displaying
 * Supports 2 types of views - a pie chart for each item, a loading view for batched loading
 */
public class ManagerDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ManagerDashboardActivity activity;
    public LayoutInflater inflater;
    /**
     * Position i maps to items.get(i); the extra position items.size() is the loading row.
     */
    public ArrayList<MgrDashData> items = new ArrayList<>();
    /**
     * Each signal's value picks which count becomes a slice and its colour string colours that
     * slice; the list order sets the slice order.
     */
    public ArrayList<ManagerDashboardSignalYearMonth> signals = new ArrayList<>();

    public ManagerDashboardAdapter(ManagerDashboardActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Has no views to fill; binding it only triggers the next page fetch.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * viewType 2 comes from getItemViewType for the loading position; every other type gets a
     * chart card. If inflation or the holder constructor throws, the trace is printed and null is
     * returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            if (viewType == 2) {
                View v = inflater.inflate(R.layout.loading_view, parent, false);
                return new LoadingViewHolder(v);
            } else {
                View v = inflater.inflate(R.layout.manager_dashboard_signal_single_item, parent, false);
                return new ChartViewHolder(activity, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            if (holder instanceof ChartViewHolder) {

                ChartViewHolder h = (ChartViewHolder) holder;
                // Chart holders only occur at positions below items.size(), so this index is in
                // range.
                final MgrDashData data = items.get(position);

                h.titleView.setText(data.getmTitle());
                h.sentView.setText("Sent on: " + AppUtils2.formatTimestamp(data.getmUnixTimestamp()));

                AppUtils2.applyTypeface(h.titleView);
                AppUtils2.applyTypeface(h.sentView);

                // Counts arrive as strings; a null or non-numeric value throws
                // NumberFormatException, which the catch below prints, leaving the card with only
                // its title and sent date set.
                int count1 = Integer.parseInt(data.getmSent());
                final int count2 = Integer.parseInt(data.getmRead());
                final int count3 = Integer.parseInt(data.getmPending());
                int count4 = Integer.parseInt(data.getmInProgress());

                // Example: read 3, pending 5, in progress 2 gives "Total Users : 10".
                h.totalView.setText("Total Users : " + String.valueOf(count2 + count3 + count4));
                AppUtils2.applyTypeface(h.totalView);

                // With percent values on, each slice shows its share of the sum of the entries
                // actually added below.
                h.chart.setUsePercentValues(true);
                h.chart.getDescription().setEnabled(false);
                h.chart.setExtraOffsets(5, 10, 5, 5);

                h.chart.setDragDecelerationFrictionCoef(0.95f);

                h.chart.setCenterText("");

                h.chart.setDrawHoleEnabled(true);
                h.chart.setHoleColor(Color.WHITE);

                h.chart.setTransparentCircleColor(Color.WHITE);
                h.chart.setTransparentCircleAlpha(110);

                h.chart.setHoleRadius(38f);
                h.chart.setTransparentCircleRadius(41f);

                h.chart.setDrawCenterText(false);

                h.chart.setRotationAngle(0);
                // enable rotation of the chart by touch
                h.chart.setRotationEnabled(true);
                h.chart.setHighlightPerTapEnabled(true);

                ArrayList<Integer> colors = new ArrayList<Integer>();
                ArrayList<PieEntry> values = new ArrayList<PieEntry>();

                // Each signal adds at most one slice, and a colour and an entry are always added
                // together so that slice i gets colour i. The value is matched case-insensitively,
                // and "" + makes a null value the text "null", which matches nothing. An
                // unparsable colour string makes Color.parseColor throw; the catch below handles
                // it.
                for (int i = 0; i < signals.size(); i++) {
                    String sig = "" + signals.get(i).getValue();

                    if (sig.equalsIgnoreCase("read")) {
                        colors.add(Color.parseColor(signals.get(i).getColor()));
                        values.add(new PieEntry(count2, "Completed"));
                    } else if (sig.equalsIgnoreCase("pending")) {
                        colors.add(Color.parseColor(signals.get(i).getColor()));
                        values.add(new PieEntry(count3, "Pending"));
                    } else if ((sig.equalsIgnoreCase("in progress") || sig.equalsIgnoreCase("InProgress"))
                            && data.getmModuleName().equalsIgnoreCase("Course")) {
                        colors.add(Color.parseColor(signals.get(i).getColor()));
                        values.add(new PieEntry(count4, "In Progress"));
                    }

                }

                PieDataSet dataSet = new PieDataSet(values, "");
                dataSet.setDrawValues(false);

                dataSet.setColors(colors);

                PieData pieData = new PieData(dataSet);

                pieData.setValueFormatter(new PercentFormatter());
                pieData.setValueTextSize(11f);
                pieData.setValueTextColor(Color.WHITE);

                pieData.setValueTypeface(activity.valueTypeface);

                h.chart.setData(pieData);

                // Clears any highlight left on a recycled chart before it is redrawn with the new
                // data.
                h.chart.highlightValues(null);
                h.chart.invalidate();

                Legend l = h.chart.getLegend();
                l.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
                l.setHorizontalAlignment(LegendHorizontalAlignment.RIGHT);
                l.setOrientation(LegendOrientation.VERTICAL);
                l.setDrawInside(false);
                l.setTextSize(13);
                l.setXEntrySpace(0f);
                l.setYEntrySpace(0f);
                l.setYOffset(3f);

                // Entry labels are off, so slice names appear only in the legend.
                h.chart.setDrawEntryLabels(false);
                h.chart.setEntryLabelColor(Color.WHITE);
                h.chart.setEntryLabelTypeface(activity.entryTypeface);
                h.chart.setEntryLabelTextSize(12f);

                // The listener is reset on every bind so a recycled card opens its current row;
                // team and designation are read from the activity at tap time, not at bind time.
                h.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, ManagerDashboardUserListActivity.class);
                        intent.putExtra("object", data);
                        intent.putExtra("Team", activity.selectedTeam);
                        intent.putExtra("Designation", activity.selectedDesignation);
                        activity.startActivity(intent);
                        AppUtils.applyForwardTransition(activity);
                    }

                });

            } else if (holder instanceof LoadingViewHolder) {

                // With an empty list this is items.get(-1), which throws
                // IndexOutOfBoundsException; the catch prints it, so no fetch is made.
                MgrDashData data = items.get(items.size() - 1);
                // loading view reached: fetch more, starting from the last item
                activity.refreshForTimestamp(data, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The position just past the last data row is the loading row.
        if (position == items.size()) {
            return 2; // LOADING VIEW
        }

        return 1; // ITEM VIEW
    }

    /**
     * As an invariant, there is always one loading view at the bottom
     */
    @Override
    public int getItemCount() {
        // Example: 3 items give 4 rows, positions 0 to 2 are charts and 3 is loading; an empty
        // list gives only the loading row.
        return items.size() + 1;
    }

    /**
     * @param dashboard data items and signals to show
     * @param reset when false, the current items are replaced; otherwise the new items are appended
     */
    public void setDashboard(ManagerDashboard dashboard, boolean reset) {

        ArrayList<MgrDashData> dataList = dashboard.getDataList();
        // Signals are replaced on every call, even when appending, so older rows take the new
        // colours when they are rebound.
        signals = dashboard.getSignal(); // updating signals list

        if (!reset) {
            items.clear();
        }

        // A null list makes addAll throw NullPointerException, which is not caught here; when
        // reset is false the old items are already gone by then.
        items.addAll(dataList);

        Collections.sort(items, new Comparator<MgrDashData>() {

            @Override
            public int compare(MgrDashData o1, MgrDashData o2) {
                // The comparison is by characters, not by numeric value, and the negation makes
                // the order descending. Example: "1700000000" against "1690000000" compares
                // positive, becomes negative, and so the 1700000000 row comes first.
                int res = o1.getmUnixTimestamp().compareToIgnoreCase(o2.getmUnixTimestamp());
                return -res;
            }
        });


        // Rebinding every row also rebinds the loading row if it is on screen, which requests
        // another page.
        notifyDataSetChanged();
    }

    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public PieChart chart;
        public AppCompatTextView titleView;
        public AppCompatTextView sentView;
        public AppCompatTextView totalView;
        public LinearLayout container;

        public ChartViewHolder(HostActivity activity, View itemView) {
            super(itemView);
            // A layout whose views do not match these types throws ClassCastException here; the
            // catch leaves the remaining fields null, and binding then fails inside its own catch.
            try {
                chart = (PieChart) itemView.findViewById(R.id.pie_chart);
                titleView = (AppCompatTextView) itemView.findViewById(R.id.title);
                sentView = (AppCompatTextView) itemView.findViewById(R.id.sent);
                totalView = (AppCompatTextView) itemView.findViewById(R.id.total);
                container = (LinearLayout) itemView.findViewById(R.id.container);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
