// Stand-in for IAxisValueFormatter of MPAndroidChart (not served by the registry): turns an axis
// position into the label written under it. The method goes by the one-letter name the app's
// LabelFormatter implements (a = getFormattedValue); the axis passes no entry (null).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IAxisValueFormatter {
    String a(float value, Entry entry);
}
