/*
 * Keeps a crop box in bitmap coordinates and a screen copy of it, draws the dimmed surroundings
 * and the outline, and turns touch drags into moves or edge growth. setup must run first, because
 * it fixes the matrix, the image bounds and the aspect ratio. Every later change to cropRect goes
 * through invalidate, so bounds and the view stay in step. The value getHit returns is the edge
 * argument handleMotion expects.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop box over the image of the crop screen. cropRect is the box in bitmap pixels and
 * bounds the same box on screen (through matrix, the image view's matrix). A touch is tested
 * with getHit and a drag moves the box or pulls its edges with handleMotion, inside the image
 * and, for a square crop, keeping the box square.
 */
public class CropHighlight {
    public static final String TAG = "CropHighlight";
    // getHit results: flags of the edges near the touch, MOVE inside, NONE elsewhere.
    public static final int GROW_NONE = 1;
    /**
     * Edge flags are single bits, so one hit can carry several. getHit starts from GROW_NONE and
     * ORs into it, so a touch near the left and top edges returns 1|2|8 = 11.
     */
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    /**
     * Returned only when no edge matched, so it is never combined with the edge bits.
     */
    public static final int MOVE = 32;
    /**
     * Scaled by the display density in getHit: at density 2, a touch within 40 screen pixels of an
     * edge takes that edge.
     */
    public static final float HYSTERESIS_DP = 20f;
    /**
     * In bitmap pixels. growBy drops any step that would leave the width or the height under 25.
     */
    public static final float MIN_SIZE = 25f;

    public enum ModifyMode {None, Move, Grow}

    public View view;
    public Matrix matrix = new Matrix();
    public RectF cropRect;
    public RectF imageRect;
    public Rect bounds = new Rect();
    public boolean maintainAspectRatio;
    /**
     * Width over height at setup; a 200 by 100 box gives 2. growBy keeps this ratio when
     * maintainAspectRatio is set.
     */
    public float initialAspectRatio;
    public boolean focused;
    public ModifyMode mode = ModifyMode.None;
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outsidePaint = new Paint();

    public CropHighlight(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(view.getResources().getDisplayMetrics().density * 2);
        outlinePaint.setColor(Color.WHITE);
        outsidePaint.setColor(0x88000000);
    }

    /** Places the box (bitmap pixels) inside the image, mapped by the view's matrix. */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // The matrix is copied, so later changes to the view's matrix do not move the box until
        // setup runs again.
        this.matrix = new Matrix(m);
        // Not copied: moves and grows edit the caller's RectF in place.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.focused = true;
        invalidate();
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            // Redraws only when the mode actually changes.
            view.invalidate();
        }
    }

    /** Recomputes the box on screen and redraws. */
    public void invalidate() {
        // draw uses bounds, so it must be recomputed after every change to cropRect.
        bounds = computeLayout();
        view.invalidate();
    }

    public Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Each screen edge is rounded to the nearest whole pixel.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Darkens the image outside the box and outlines the box. */
    public void draw(Canvas canvas) {
        try {
            canvas.save();
            Path path = new Path();
            path.addRect(new RectF(bounds), Path.Direction.CW);
            // Clipping with DIFFERENCE cuts the box out, so the dark fill covers only the area
            // around it. The restore then lifts the clip before the outline is drawn.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), outsidePaint);
            canvas.restore();
            canvas.drawRect(bounds, outlinePaint);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Which edges (or the inside) a touch at this screen point takes hold of. */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        float hysteresis = HYSTERESIS_DP * view.getResources().getDisplayMetrics().density;
        int edges = GROW_NONE;
        // An edge counts only beside the box's span widened by the hysteresis. A touch level with
        // the left edge but far above the box takes nothing.
        boolean vertical = y >= r.top - hysteresis && y < r.bottom + hysteresis;
        boolean horizontal = x >= r.left - hysteresis && x < r.right + hysteresis;
        if (Math.abs(r.left - x) < hysteresis && vertical) edges |= GROW_LEFT_EDGE;
        if (Math.abs(r.right - x) < hysteresis && vertical) edges |= GROW_RIGHT_EDGE;
        if (Math.abs(r.top - y) < hysteresis && horizontal) edges |= GROW_TOP_EDGE;
        if (Math.abs(r.bottom - y) < hysteresis && horizontal) edges |= GROW_BOTTOM_EDGE;
        // A touch inside the box but within reach of an edge grows that edge instead of moving the
        // box.
        if (edges == GROW_NONE && r.contains((int) x, (int) y)) edges = MOVE;
        return edges;
    }

    /** Applies a drag of (dx, dy) screen pixels to the part of the box taken by getHit. */
    public void handleMotion(int edge, float dx, float dy) {
        try {
            // Screen pixels to bitmap pixels.
            float scale = cropRect.width() / Math.max(1, computeLayout().width());
            dx *= scale;
            dy *= scale;
            if (edge == GROW_NONE) {
                return;
            } else if (edge == MOVE) {
                moveBy(dx, dy);
            } else {
                // The axis that no taken edge controls is dropped, so dragging the right edge
                // upward changes only the width.
                if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) dx = 0;
                if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) dy = 0;
                // Dragging the left or top edge outward gives a negative delta, which is negated
                // here so that outward drags grow the box.
                growBy((edge & GROW_LEFT_EDGE) != 0 ? -dx : dx, (edge & GROW_TOP_EDGE) != 0 ? -dy : dy);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Moves the box, stopping at the image's edges. */
    public void moveBy(float dx, float dy) {
        // The drag is applied first. The box is then pushed right or down if it passed the image's
        // left or top, and left or up if it passed the right or bottom.
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        invalidate();
    }

    /** Grows (or shrinks) the box about its centre, within the image and above a minimum size. */
    public void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            // dx drives dy when it is nonzero: with a ratio of 2 and dx of 10, dy becomes 5.
            if (dx != 0) dy = dx / initialAspectRatio; else dx = dy * initialAspectRatio;
        }
        RectF r = new RectF(cropRect);
        // A negative inset widens both sides, so each side moves out by dx and the width grows by
        // twice dx.
        r.inset(-dx, -dy);
        // A step that is too small or larger than the image is dropped whole, and the box stays as
        // it was.
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) return;
        if (r.width() > imageRect.width() || r.height() > imageRect.height()) return;
        // Pushed back inside the image when it grew over an edge.
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
        invalidate();
    }

    /** The box in whole bitmap pixels. */
    public Rect getCropRect() {
        // The casts truncate toward zero, so a left edge of 10.7 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }
}
