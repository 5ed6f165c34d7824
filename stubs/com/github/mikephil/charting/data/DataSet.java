// Stand-in for DataSet of MPAndroidChart (not served by the registry): the entries of one series
// with its label, colours and whether values are written on the chart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    public static final String TAG = "DataSet";
    public List<T> entries;
    public String label;
    public List<Integer> colors = new ArrayList<Integer>();
    public boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    // Colours repeat when there are fewer colours than entries.
    public int getColor(int index) {
        // Grey for a null or empty list, where MPAndroidChart's modulo by an empty list's size
        // throws.
        if (colors == null || colors.isEmpty())
            return Color.GRAY;
        return colors.get(index % colors.size());
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }
}
