// Stand-in for Chart of MPAndroidChart (not served by the registry): a View holding chart data,
// its description, legend, selection listener and grow-in animation. Own small drawing code; the
// subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    public static final String TAG = "Chart";
    public T data;
    /**
     * The description is kept but never drawn here, whereas MPAndroidChart draws an enabled
     * description text in the bottom-right corner.
     */
    public Description description = new Description();
    public Legend legend = new Legend();
    public OnChartValueSelectedListener selectionListener;
    public Highlight[] highlighted;
    public float offsetLeft, offsetTop, offsetRight, offsetBottom;
    public float dragDecelerationFrictionCoef = 0.9f;
    public boolean highlightPerTapEnabled = true;
    // Share of the data drawn, 0..1; the animation raises it to 1.
    public float phase = 1f;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /**
     * The coefficient is stored as given and never used here; MPAndroidChart clamps it to 0 at
     * least and below 1, and uses it to slow a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    // Grows the chart from nothing to its full values over the given time.
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // Space left for the data after padding and the extra offsets.
    public RectF contentRect() {
        return new RectF(getPaddingLeft() + dp(offsetLeft), getPaddingTop() + dp(offsetTop),
                getWidth() - getPaddingRight() - dp(offsetRight), getHeight() - getPaddingBottom() - dp(offsetBottom));
    }

    // Height the legend takes: one line, or one line per entry when vertical.
    public float legendHeight(int count) {
        if (!legend.isEnabled() || count == 0)
            return 0f;
        float line = dp(legend.textSize) * 1.5f + dp(legend.yEntrySpace);
        return legend.orientation == Legend.LegendOrientation.VERTICAL ? line * count : line;
    }

    // Draws a coloured square and its label for each entry, at the top or bottom of the view.
    public void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!legend.isEnabled() || labels.isEmpty())
            return;
        float size = dp(legend.textSize);
        float line = size * 1.5f + dp(legend.yEntrySpace);
        textPaint.setTextSize(size);
        textPaint.setColor(Color.DKGRAY);
        float x = getPaddingLeft() + dp(legend.xOffset);
        float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + dp(legend.yOffset) + size
                : getHeight() - getPaddingBottom() - dp(legend.yOffset) - legendHeight(labels.size()) + size;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(colors.get(i));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y - size, x + size, y, paint);
            canvas.drawText(label, x + size * 1.4f, y, textPaint);
            if (legend.orientation == Legend.LegendOrientation.VERTICAL) {
                y += line;
            } else {
                x += size * 2f + textPaint.measureText(label) + dp(legend.xEntrySpace);
            }
        }
    }

    // Tells the listener about a tap on the data (or on nothing) and marks it.
    public void select(Highlight high, com.github.mikephil.charting.data.Entry entry) {
        highlightValues(high == null ? null : new Highlight[]{high});
        if (selectionListener == null)
            return;
        if (entry == null)
            selectionListener.onNothingSelected();
        else
            selectionListener.onValueSelected(entry, high);
    }
}
