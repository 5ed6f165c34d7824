// Stand-in for PieDataSet of MPAndroidChart (not served by the registry): the slices of a pie
// with the gap between slices and the value-line settings the app sets.
package com.github.mikephil.charting.data;

import java.util.List;

import unnamed.ValueBounds;

public class PieDataSet extends DataSet<PieEntry> {
    public float sliceSpace = 0f;
    public ValueBounds valueLinePart;
    public float valueLineWidth = 1f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float degrees) {
        // Kept raw; MPAndroidChart clamps to 0–20 dp and converts to pixels.
        sliceSpace = degrees;
    }

    public void setValueLinePart(ValueBounds bounds) {
        valueLinePart = bounds;
    }

    public void setValueLineWidth(float width) {
        valueLineWidth = width;
    }
}
