/*
 * Adds crop highlights on top of a zoomable, pannable image view and keeps them aligned with the
 * image while the user drags them. Each highlight keeps its own matrix, so every pan, zoom and
 * layout pass copies or applies the view's transform to all highlights and then redraws them. A
 * touch-down picks the highlight being dragged, move events pass the finger's delta to it, and on
 * release the view zooms and pans so that highlight stays well framed. All touches are ignored
 * while the owning activity reports it is saving.
 */
package com.application.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropHighlight;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Highlights are drawn in list order, and on touch-down the first one in this order that
     * reports a hit takes the gesture.
     */
    public ArrayList<CropHighlight> highlights = new ArrayList<>();

    /**
     * Null whenever no drag is in progress; set on touch-down and cleared on touch-up.
     */
    public CropHighlight activeHighlight;
    /**
     * Must hold a CropImageActivity before any touch arrives, because onTouchEvent casts it
     * without checking.
     */
    public Context activity;
    public int dragHandle;
    /**
     * Last touch position, so each move event passes only the change since the previous event
     * rather than since touch-down.
     */
    public float lastX;
    public float lastY;
    public int pointerId;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        for (CropHighlight h : highlights) {
            // Each highlight holds its own copy of the image transform, so a pan must be applied
            // to it as well or the overlay would drift away from the image.
            h.matrix.postTranslate(dx, dy);
            h.invalidate();
        }
    }

    @Override
    public void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropHighlight h : highlights) {
            // After a zoom the highlight takes the whole unrotated matrix instead of an
            // incremental change, which keeps it in step with the new scale.
            h.matrix.set(getUnrotatedMatrix());
            h.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight h : highlights) {
            h.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped until a bitmap is shown, since there is no image transform to copy yet; a
        // focused highlight is also reframed after layout.
        if (bitmapDisplayed.getBitmap() != null) {
            for (CropHighlight h : highlights) {
                h.matrix.set(getUnrotatedMatrix());
                h.invalidate();
                if (h.hasFocus()) {
                    zoomToHighlight(h);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (((CropImageActivity) this.activity).isSaving()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHighlight h : highlights) {
                    // hit value 1 means the touch missed this highlight
                    int edge = h.getHit(event.getX(), event.getY());
                    if (edge != 1) {
                        dragHandle = edge;
                        activeHighlight = h;
                        lastX = event.getX();
                        lastY = event.getY();
                        pointerId = event.getPointerId(event.getActionIndex());
                        // hit value 32 means the touch is inside the crop area
                        activeHighlight.setMode(edge == 32
                                ? CropHighlight.ModifyMode.Move
                                : CropHighlight.ModifyMode.Grow);
                        // This break leaves only the loop, so the first highlight hit in list
                        // order wins and the case still returns true.
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (activeHighlight != null) {
                    zoomToHighlight(activeHighlight);
                    activeHighlight.setMode(CropHighlight.ModifyMode.None);
                }
                activeHighlight = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeHighlight != null
                        && event.getPointerId(event.getActionIndex()) == pointerId) {
                    activeHighlight.handleMotion(dragHandle, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // At scale 1 this breaks to the center() call below; at any other scale it falls
                // through to the default case and returns without centering.
                if (getScale() == 1) {
                    break;
                }
            default:
                return true;
        }
        center();
        return true;
    }

    public void addHighlight(CropHighlight hl) {
        highlights.add(hl);
        invalidate();
    }

    public final void zoomToHighlight(CropHighlight h) {
        Rect r = h.bounds;
        float widthScale = r.width();
        float heightScale = r.height();
        // Target scale makes the highlight fill about 60% of the smaller-fitting view dimension,
        // never below 1. Example: 1000x800 view, 500x200 bounds, scale 1 gives min(1.2, 2.4) =
        // 1.2.
        final float scale = Math.max(1,
                Math.min(getWidth() / widthScale * 0.6f, getHeight() / heightScale * 0.6f)
                        * getScale());
        // Zooms only when the change exceeds 10% of the target: with target 1.2 and current scale
        // 1, 0.2/1.2 ≈ 0.17 animates, while 1.05 against 1 gives about 0.05 and does not.
        if (Math.abs(scale - getScale()) / scale > .1) {
            float[] coords = new float[]{h.cropRect.centerX(), h.cropRect.centerY()};
            getUnrotatedMatrix().mapPoints(coords);
            animateZoomTo(scale, coords[0], coords[1], 300F);
        }
        // Runs whether or not a zoom was started, using the highlight's current bounds.
        centerHighlight(h);
    }

    public final void centerHighlight(CropHighlight h) {
        Rect r = h.bounds;
        // Positive left/top deltas mean the highlight sticks out past the start edge; negative
        // right/bottom deltas mean it sticks out past the end edge. Example: left 0 and r.left -30
        // gives a pan of 30.
        int leftDelta = getLeft() - r.left;
        int rightDelta = getRight() - r.right;
        int topDelta = getTop() - r.top;
        int bottomDelta = getBottom() - r.bottom;
        leftDelta = Math.max(0, leftDelta);
        rightDelta = Math.min(0, rightDelta);
        topDelta = Math.max(0, topDelta);
        bottomDelta = Math.min(0, bottomDelta);
        // The start edge takes priority: the end-edge delta is used only when nothing overflows
        // the start edge, e.g. r.right 1050 against 1000 gives -50.
        if (leftDelta == 0) leftDelta = rightDelta;
        if (topDelta == 0) topDelta = bottomDelta;
        if (leftDelta != 0 || topDelta != 0) {
            panBy(leftDelta, topDelta);
        }
    }
}
