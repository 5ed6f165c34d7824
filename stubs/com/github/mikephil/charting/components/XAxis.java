// Stand-in for XAxis of MPAndroidChart (not served by the registry): how the labels under the bars
// are written.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends ComponentBase {
    public IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    // Label for an x position: the formatter's when set, else the whole number.
    public String label(float x) {
        if (valueFormatter != null)
            return valueFormatter.a(x, null);
        return String.valueOf((int) x);
    }
}
