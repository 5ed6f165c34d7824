/*
 * Draws a pie from the same rows. For each DataSetValues row, showChart makes a slice sized by the
 * first data-set name's value. The slice is labelled with what labelFormatter.a returns for the
 * row's x. It is coloured through colorOf, with that label as the key and the row index as palette
 * fallback. Values are printed in white with the shared value formatter.
 */
package com.application.ui.charts;

import com.application.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.Logger;

/**
 * Pie chart ("Pie"): one slice per DataSetValues row, the value of the first data set, named by
 * the row's x label and coloured by that label in DataSetLabelColors.
 */
public class PieChartActivity extends ChartScreen {

    public static final String TAG = PieChartActivity.class.getSimpleName();
    public PieChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ext_pie_chart;
    }

    @Override
    public void showChart() {
        try {
            chart = (PieChart) findViewById(R.id.pie_chart);
            // With no names in DataSet, slices take the row's "y" value.
            String name = dataSetNames.isEmpty() ? "y" : dataSetNames.get(0);
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            ArrayList<Integer> colors = new ArrayList<Integer>();
            JsonArray rows = settings.getDataSetValues();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                // The label both names the slice and is the DataSetLabelColors key, so rows with
                // the same label get the same configured colour.
                String label = labelFormatter.a(xOf(row, i), null);
                entries.add(new PieEntry(valueOf(row, name), label));
                colors.add(colorOf(label, i));
            }
            PieDataSet dataSet = new PieDataSet(entries, name);
            dataSet.setSliceSpace(2f);
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(valueFormatter);
            data.setValueTextColor(android.graphics.Color.WHITE);
            chart.getDescription().setEnabled(false);
            // Labels stay on the entries but are not drawn on the slices themselves.
            chart.setDrawEntryLabels(false);
            chart.setData(data);
            chart.animateY(1000, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
