// Stand-in for Highlight of MPAndroidChart (not served by the registry): which entry of which data
// set is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public float x;
    public int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
