// Stand-in for BarEntry of MPAndroidChart (not served by the registry): one bar at position x,
// either a single value or a stack of values drawn on top of each other.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    // The bar's height is the sum of its stacked parts.
    public static float sum(float[] vals) {
        // A null array throws here; MPAndroidChart's BarEntry sums null as zero.
        float total = 0f;
        for (float v : vals)
            total += v;
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }
}
