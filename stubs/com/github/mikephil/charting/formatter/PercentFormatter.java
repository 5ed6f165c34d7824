// Stand-in for PercentFormatter of MPAndroidChart (not served by the registry): writes a value as
// a percentage with one decimal, e.g. 12.345 gives "12.3 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.Entry;

public class PercentFormatter implements IValueFormatter {
    public DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format.format(value) + " %";
    }
}
