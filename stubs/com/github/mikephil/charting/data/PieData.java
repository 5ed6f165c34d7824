// Stand-in for PieData of MPAndroidChart (not served by the registry): a pie holds one data set.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    // Sum of all slice values; each slice's angle is its share of this sum.
    public float getYValueSum() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++)
            sum += Math.abs(set.getEntryForIndex(i).getValue());
        return sum;
    }
}
