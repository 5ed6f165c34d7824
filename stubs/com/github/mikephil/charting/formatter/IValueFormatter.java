// Stand-in for IValueFormatter of MPAndroidChart (not served by the registry): turns a drawn value
// into the text written on the chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry);
}
