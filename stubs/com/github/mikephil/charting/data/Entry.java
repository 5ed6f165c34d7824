// Stand-in for Entry of MPAndroidChart (not served by the registry): one point of a chart, an x
// position and a y value. Own small code with only the members the app's charts use.
package com.github.mikephil.charting.data;

public class Entry {
    public static final String TAG = "Entry";
    public float x;
    public float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
