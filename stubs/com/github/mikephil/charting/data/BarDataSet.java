// Stand-in for BarDataSet of MPAndroidChart (not served by the registry): the bars of one series;
// stack labels name the parts of stacked bars in the legend.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    /**
     * Empty; MPAndroidChart's default is one "Stack" label.
     */
    public String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }
}
