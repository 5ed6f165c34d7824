// Stand-in for PieEntry of MPAndroidChart (not served by the registry): one pie slice, its value
// and the label shown in the legend.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
