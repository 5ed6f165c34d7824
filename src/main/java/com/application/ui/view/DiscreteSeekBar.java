/*
 * Adds a drag label to a seek bar. The bar listens to its own changes and keeps dragging true
 * between the start and stop of a touch. It forwards each event to the g listener, and while
 * dragging onDraw writes the value above the thumb. With no f transformer the label is the raw
 * progress. When c() is true it is b's text, otherwise a's number.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import unnamed.Logger;

/**
 * The seek bar of the audio and video players: a seek bar that, while the user drags it, shows
 * the value under the thumb as the numeric transformer writes it (a duration).
 */
public class DiscreteSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "DiscreteSeekBar";

    public f transformer;
    public g listener;
    public boolean dragging;
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Turns a value into the number (a) or text (b) shown while dragging. */
    public static abstract class f {
        public abstract int a(int value);

        /**
         * By default the text is a's number, so b only needs overriding in a subclass whose c
         * returns true.
         */
        public String b(int value) {
            return String.valueOf(a(value));
        }

        /** Whether the label is the text of b rather than the number of a. */
        public boolean c() {
            return false;
        }
    }

    /** a: value changed (and whether by the user), b: drag started, c: drag stopped. */
    public interface g {
        void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void b(DiscreteSeekBar seekBar);

        void c(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The bar is its own OnSeekBarChangeListener; another setOnSeekBarChangeListener call
        // would replace it and stop the dragging flag and forwarding, so callers use
        // setOnProgressChangeListener.
        setOnSeekBarChangeListener(this);
    }

    public void setNumericTransformer(f transformer) {
        this.transformer = transformer;
    }

    public void setOnProgressChangeListener(g listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) listener.a(this, progress, fromUser);
        // Redraws so the label follows the thumb during a drag.
        invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        if (listener != null) listener.b(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        if (listener != null) listener.c(this);
        // Redraws once more so the label disappears after the drag.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (dragging && getThumb() != null) {
                String label = transformer == null ? String.valueOf(getProgress()) : transformer.c() ? transformer.b(getProgress()) : String.valueOf(transformer.a(getProgress()));
                float x = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
                // The baseline is one text size from the top, so the centred label sits in the
                // view's top strip over the thumb.
                canvas.drawText(label, x, labelPaint.getTextSize(), labelPaint);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
