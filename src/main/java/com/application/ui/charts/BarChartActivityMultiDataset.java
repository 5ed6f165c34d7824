/*
 * Draws one bar series per name in DataSet over the same rows. For each name, showChart walks
 * every DataSetValues row and builds a BarEntry at the row's x with that name's value. It colours
 * the whole set with colorOf for the name and its position, then adds all sets to one BarData with
 * the shared formatters. Bars from the same row get the same x in every set.
 */
package com.application.ui.charts;

import com.application.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.Logger;

/**
 * Grouped bar chart ("MultiBar"): one data set per name in DataSet, their bars of the same x side
 * by side, each set in its own colour.
 */
public class BarChartActivityMultiDataset extends ChartScreen {

    public static final String TAG = BarChartActivityMultiDataset.class.getSimpleName();
    public BarChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ext_bar_chart;
    }

    @Override
    public void showChart() {
        try {
            chart = (BarChart) findViewById(R.id.ext_bar_chart);
            ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
            JsonArray rows = settings.getDataSetValues();
            // An empty DataSet gives a BarData with no sets, so the chart shows nothing.
            for (int s = 0; s < dataSetNames.size(); s++) {
                String name = dataSetNames.get(s);
                ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
                for (int i = 0; i < rows.size(); i++)
                    entries.add(new BarEntry(xOf(rows.get(i).getAsJsonObject(), i), valueOf(rows.get(i).getAsJsonObject(), name)));
                BarDataSet dataSet = new BarDataSet(entries, name);
                // The set's position s is the palette fallback index, so sets with no
                // DataSetLabelColors entry get different default colours.
                dataSet.setColor(colorOf(name, s));
                sets.add(dataSet);
            }
            BarData data = new BarData(sets);
            data.setValueFormatter(valueFormatter);
            chart.getDescription().setEnabled(false);
            chart.getXAxis().setValueFormatter(labelFormatter);
            chart.setData(data);
            chart.animateY(1000, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
