// Stand-in for ChartData of MPAndroidChart (not served by the registry): the data sets of a chart
// and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class ChartData<T extends DataSet<? extends Entry>> {
    public static final String TAG = "ChartData";
    public List<T> dataSets = new ArrayList<T>();
    public IValueFormatter valueFormatter;
    public float valueTextSize = 10f;
    public int valueTextColor = Color.BLACK;
    public Typeface valueTypeface;

    public ChartData(List<T> sets) {
        dataSets.addAll(sets);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        // Kept here only; MPAndroidChart's ChartData passes formatter, text size, colour and
        // typeface on to each data set instead.
        valueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    // Text written for a value: the formatter's when one is set, else the number itself.
    public String format(float value, Entry entry) {
        if (valueFormatter != null)
            return valueFormatter.getFormattedValue(value, entry);
        return String.valueOf(value);
    }
}
