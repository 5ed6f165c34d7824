/*
 * Draws one stacked bar per DataSetValues row. showChart reads each DataSet name's value from the
 * row into a float array, one part per name in DataSet order, and builds a BarEntry from it at the
 * row's x. One colour per name and the names as stack labels go on the single data set in the same
 * order. So the i-th colour and label belong to the i-th part of every bar.
 */
package com.application.ui.charts;

import com.application.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.Logger;

/**
 * Stacked bar chart ("StackBar"): one bar per DataSetValues row, made of one part per name in
 * DataSet, each part in that name's colour.
 */
public class StackedBarActivity extends ChartScreen {

    public static final String TAG = StackedBarActivity.class.getSimpleName();
    public BarChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ext_bar_chart;
    }

    @Override
    public void showChart() {
        try {
            chart = (BarChart) findViewById(R.id.ext_bar_chart);
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            JsonArray rows = settings.getDataSetValues();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                // With names [A, B] and a row {"x":"1","A":"3","B":"4"}, the entry holds parts {3,
                // 4} at x 1, a bar of total 7. An empty DataSet gives empty arrays.
                float[] parts = new float[dataSetNames.size()];
                for (int s = 0; s < parts.length; s++)
                    parts[s] = valueOf(row, dataSetNames.get(s));
                entries.add(new BarEntry(xOf(row, i), parts));
            }
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int s = 0; s < dataSetNames.size(); s++)
                colors.add(colorOf(dataSetNames.get(s), s));
            // The set gets an empty label because its parts are named by the stack labels below.
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setColors(colors);
            dataSet.setStackLabels(dataSetNames.toArray(new String[0]));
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
