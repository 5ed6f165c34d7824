/*
 * A custom View that draws a fixed-length arc circling over a full ring. Its size comes from
 * onMeasure, and its colours from the ProgressWheel_barColor and ProgressWheel_rimColor attributes
 * or the setters. updateSpinning runs on attach, detach and every visibility change and sets the
 * spinning flag. onDraw advances the angle by elapsed time and posts the next frame only while
 * that flag holds, so the animation loop stops by itself once the wheel is hidden.
 */
package com.application.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.application.R;

import unnamed.Logger;

/**
 * The loading wheel of the list screens: an arc turning over a faint circle. The screens only
 * show and hide it, so it spins while it is shown and attached to a window and stops when it is
 * hidden or detached (no frames are drawn for a wheel nobody sees).
 */
public class ProgressWheel extends View {
    public static final String TAG = "ProgressWheel";
    // Degrees per second and length of the arc.
    public static final float SPIN_SPEED = 230f;
    public static final float ARC_LENGTH = 270f;

    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public float angle;
    /**
     * Uptime of the last frame drawn. The angle advances by the time since it, so the speed does
     * not depend on the frame rate.
     */
    public long lastFrame;
    public boolean spinning;
    public boolean attached;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Stroke width for both paints: 3dp in pixels, e.g. 9 px at density 3.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            int barColor = 0xff5588ff;
            int rimColor = 0x22000000;
            if (attrs != null) {
                // Colours set in XML override the defaults; the TypedArray is recycled once both
                // are read.
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
                barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
                rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
                a.recycle();
            }
            for (Paint p : new Paint[]{barPaint, rimPaint}) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(width);
            }
            barPaint.setColor(barColor);
            rimPaint.setColor(rimColor);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 48dp square unless the layout says otherwise.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // An exact spec wins, an at-most spec caps the 48dp, and an unspecified spec takes the
        // 48dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateSpinning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateSpinning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateSpinning();
    }

    /** Spins exactly while the wheel can be seen: shown and attached. */
    public void updateSpinning() {
        try {
            // isShown also checks every ancestor's visibility, so a change on any ancestor that
            // reaches onVisibilityChanged can stop or start the wheel.
            boolean shouldSpin = attached && isShown();
            if (shouldSpin && !spinning) {
                // Starting the clock now keeps the first frame from jumping by the time the wheel
                // spent hidden. invalidate restarts the frame loop that onDraw keeps alive.
                lastFrame = SystemClock.uptimeMillis();
                invalidate();
            }
            spinning = shouldSpin;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Insetting by half the stroke keeps the stroke inside the view. With a 100x60 view
            // and a 9 px stroke: size 60, inset 4.5, bounds from 24.5,4.5 to 75.5,55.5, centred
            // horizontally.
            float inset = barPaint.getStrokeWidth() / 2f;
            float size = Math.min(getWidth(), getHeight());
            float left = (getWidth() - size) / 2f + inset;
            float top = (getHeight() - size) / 2f + inset;
            bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
            canvas.drawArc(bounds, 0, 360, false, rimPaint);
            if (spinning) {
                long now = SystemClock.uptimeMillis();
                // The angle advances by elapsed ms times 230/1000, so a 16 ms frame adds 3.68
                // degrees. The modulo keeps it under 360.
                angle = (angle + (now - lastFrame) * SPIN_SPEED / 1000f) % 360f;
                lastFrame = now;
                // Each frame schedules the next, so the loop ends on the first draw after spinning
                // turns false.
                postInvalidateOnAnimation();
            }
            // Canvas angles start at 3 o'clock, so subtracting 90 puts angle 0 at 12 o'clock. A
            // stopped wheel is drawn at its last angle.
            canvas.drawArc(bounds, angle - 90, ARC_LENGTH, false, barPaint);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
