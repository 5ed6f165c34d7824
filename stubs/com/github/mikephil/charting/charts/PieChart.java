// Stand-in for PieChart of MPAndroidChart (not served by the registry): draws the slices of its
// data as arcs sized by value in the data set's colours, a hole in the middle if enabled, values
// and labels on the slices if asked and the legend as text. Own small drawing code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    public boolean usePercentValues = false;
    public String centerText = "";
    public boolean drawCenterText = true;
    public boolean drawHoleEnabled = true;
    public int holeColor = Color.WHITE;
    public int transparentCircleColor = Color.WHITE;
    public int transparentCircleAlpha = 100;
    public float holeRadius = 50f;
    public float transparentCircleRadius = 55f;
    public float rotationAngle = 270f;
    public boolean rotationEnabled = true;
    public boolean drawEntryLabels = true;
    public int entryLabelColor = Color.WHITE;
    public float entryLabelTextSize = 13f;
    public Typeface entryLabelTypeface;
    public RectF circleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setCenterText(String text) { centerText = text; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setEntryLabelColor(int color) { entryLabelColor = color; }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }

    public void setEntryLabelTypeface(Typeface typeface) { entryLabelTypeface = typeface; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text.
        if (data == null)
            return;
        PieDataSet set = data.getDataSet();
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
        // The circle fills the content area left beside the legend.
        RectF area = contentRect();
        float legendSpace = legend.drawInside ? 0f : legendHeight(labels.size());
        if (legend.verticalAlignment == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP)
            area.top += legendSpace;
        else
            area.bottom -= legendSpace;
        float radius = Math.max(0f, Math.min(area.width(), area.height()) / 2f);
        float cx = area.centerX(), cy = area.centerY();
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = data.getYValueSum();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; sum > 0 && i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / sum * 360f * phase;
            paint.setColor(set.getColor(i));
            // The sliceSpace value is subtracted from the sweep as degrees of arc, while
            // MPAndroidChart takes slice space in dp.
            float gap = Math.min(set.sliceSpace, sweep);
            canvas.drawArc(circleBox, angle + gap / 2f, sweep - gap, true, paint);
            // Values and labels sit in the middle of the ring of each slice.
            double mid = Math.toRadians(angle + sweep / 2f);
            float at = drawHoleEnabled ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
            float tx = cx + (float) Math.cos(mid) * at, ty = cy + (float) Math.sin(mid) * at;
            if (set.isDrawValuesEnabled()) {
                float shown = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
                textPaint.setColor(data.valueTextColor);
                textPaint.setTextSize(dp(data.valueTextSize));
                textPaint.setTypeface(data.valueTypeface);
                canvas.drawText(data.format(shown, entry), tx, ty, textPaint);
                ty += dp(data.valueTextSize) * 1.2f;
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                textPaint.setTypeface(entryLabelTypeface);
                canvas.drawText(entry.getLabel(), tx, ty, textPaint);
            }
            angle += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(dp(12f));
            canvas.drawText(centerText, cx, cy, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawLegend(canvas, labels, colors);
    }

    // A tap on a slice selects it; a tap in the hole or outside the circle selects nothing.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null || event.getAction() != MotionEvent.ACTION_UP)
            return highlightPerTapEnabled;
        float dx = event.getX() - circleBox.centerX(), dy = event.getY() - circleBox.centerY();
        float radius = circleBox.width() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        int index = -1;
        if (dist <= radius && (!drawHoleEnabled || dist >= radius * holeRadius / 100f)) {
            float tap = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720f) % 360f);
            PieDataSet set = data.getDataSet();
            float sum = data.getYValueSum(), start = 0f;
            for (int i = 0; sum > 0 && i < set.getEntryCount() && index < 0; i++) {
                start += Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
                if (tap < start)
                    index = i;
            }
        }
        // A second tap on the slice that is already selected selects it again here, while
        // MPAndroidChart clears the selection and reports onNothingSelected.
        if (index < 0)
            select(null, null);
        else
            select(new Highlight(index, 0), data.getDataSet().getEntryForIndex(index));
        return true;
    }
}
