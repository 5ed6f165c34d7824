/*
 * Draws a single bar series. showChart runs from ChartScreen.onCreate once the extras, settings
 * and formatters are ready. It turns each DataSetValues row into one bar at the row's x, with the
 * value of the first data-set name. All bars get one colour, and the set is attached with the
 * shared value and x-label formatters.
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
 * Simple bar chart ("SimpleBar"): one bar per DataSetValues row, the value of the first data set.
 */
public class BarChartActivity extends ChartScreen {

    public static final String TAG = BarChartActivity.class.getSimpleName();
    public BarChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ext_bar_chart;
    }

    @Override
    public void showChart() {
        try {
            chart = (BarChart) findViewById(R.id.ext_bar_chart);
            // With no names in DataSet, the rows are read under the key "y", and that name also
            // becomes the set's legend label.
            String name = dataSetNames.isEmpty() ? "y" : dataSetNames.get(0);
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            ArrayList<Integer> colors = new ArrayList<Integer>();
            JsonArray rows = settings.getDataSetValues();
            for (int i = 0; i < rows.size(); i++) {
                entries.add(new BarEntry(xOf(rows.get(i).getAsJsonObject(), i), valueOf(rows.get(i).getAsJsonObject(), name)));
                // Index 0 is passed for every bar, so all bars share one colour: the name's
                // DataSetLabelColors entry, or else the first palette colour.
                colors.add(colorOf(name, 0));
            }
            BarDataSet dataSet = new BarDataSet(entries, name);
            dataSet.setColors(colors);
            BarData data = new BarData(dataSet);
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
