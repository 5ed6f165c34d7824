// Stand-in for BarChart of MPAndroidChart (not served by the registry): draws one bar per entry,
// the bars of several data sets side by side, stacked entries as coloured parts of one bar, the
// x labels under the bars and the legend as text. Own small drawing code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    public XAxis xAxis = new XAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty())
            return;
        List<BarDataSet> sets = data.getDataSets();
        // Legend: one key per data set, or one per stack part when the single set is stacked.
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (BarDataSet set : sets) {
            if (sets.size() == 1 && set.stackLabels.length > 0) {
                for (int k = 0; k < set.stackLabels.length; k++) {
                    labels.add(set.stackLabels[k]);
                    colors.add(set.getColor(k));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
        float labelSize = dp(xAxis.textSize);
        RectF area = contentRect();
        area.bottom -= legendHeight(labels.size()) + labelSize * 1.5f;

        // The scale runs from zero to the highest bar.
        int slots = 0;
        float max = 0f;
        for (BarDataSet set : sets) {
            slots = Math.max(slots, set.getEntryCount());
            for (int i = 0; i < set.getEntryCount(); i++)
                max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        if (slots == 0 || max <= 0f || area.height() <= 0f)
            return;
        float slotWidth = area.width() / slots;
        // Several data sets are always drawn side by side in each slot here; MPAndroidChart draws
        // them over each other at the same x unless groupBars is called.
        float barWidth = slotWidth * data.barWidth / sets.size();
        float scale = area.height() / max * phase;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                // Bars are placed by entry index, and the x value serves only as the label,
                // whereas MPAndroidChart positions each bar at its x value.
                float left = area.left + slotWidth * i + slotWidth * (1f - data.barWidth) / 2f + barWidth * s;
                float bottom = area.bottom;
                float[] parts = entry.getYVals() == null ? new float[]{entry.getY()} : entry.getYVals();
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(entry.getYVals() == null ? set.getColor(i) : set.getColor(k));
                    // Negative parts are clamped to zero height here, while MPAndroidChart draws
                    // negative bars below the zero line.
                    float top = bottom - Math.max(0f, parts[k]) * scale;
                    canvas.drawRect(left, top, left + barWidth, bottom, paint);
                    bottom = top;
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(data.valueTextColor);
                    textPaint.setTextSize(dp(data.valueTextSize));
                    canvas.drawText(data.format(entry.getY(), entry), left + barWidth / 2f, bottom - dp(2f), textPaint);
                }
                if (s == 0) {
                    textPaint.setColor(Color.DKGRAY);
                    textPaint.setTextSize(labelSize);
                    canvas.drawText(xAxis.label(entry.getX()), area.left + slotWidth * (i + 0.5f), area.bottom + labelSize * 1.2f, textPaint);
                }
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawLegend(canvas, labels, colors);
    }
}
