// Stand-in for BarData of MPAndroidChart (not served by the registry): one or more bar data sets;
// with several sets the bars of one x are drawn side by side in a group.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        super(Arrays.asList(sets));
    }

    public BarData(List<BarDataSet> sets) {
        super(sets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
