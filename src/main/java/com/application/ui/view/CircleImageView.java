/*
 * Clips the normal image drawing to a circle. Each onDraw rebuilds the path for the current size,
 * clips the canvas to it, lets the image view draw, and restores the canvas.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.Logger;

/**
 * An image shown in a circle (avatars, award thumbnails): the image is drawn clipped to the
 * largest circle centred in the view.
 */
public class CircleImageView extends AppCompatImageView {
    public static final String TAG = "CircleImageView";

    public Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            clipPath.reset();
            // The radius is the smaller half-side, so a 100×60 view gets a circle centred at (50,
            // 30) with radius 30.
            clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
            // Saving before the clip and restoring after keeps the clip from affecting anything
            // drawn later on this canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
