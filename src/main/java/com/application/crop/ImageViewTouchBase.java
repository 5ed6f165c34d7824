package com.application.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.Logger;

/**
 * An image view that fits its bitmap into the view (the base matrix) and lets it be zoomed and
 * panned on top of that (the user matrix), keeping the image on screen. The crop view builds on
 * it.
 */
public class ImageViewTouchBase extends AppCompatImageView {
    public static final String TAG = "ImageViewTouchBase";
    public static final float MAX_ZOOM = 4f;

    public Matrix baseMatrix = new Matrix();
    public Matrix suppMatrix = new Matrix();
    public Matrix displayMatrix = new Matrix();
    public float[] matrixValues = new float[9];
    public DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();

    /** The bitmap shown, null until one is set. */
    public static class DisplayedBitmap {
        public Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getWidth() {
            return bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap.getHeight();
        }
    }

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap fitted to the view, with the zoom reset. */
    public void setImageBitmapResetBase(Bitmap bitmap) {
        try {
            bitmapDisplayed.bitmap = bitmap;
            setImageBitmap(bitmap);
            suppMatrix.reset();
            setBaseMatrix();
            setImageMatrix(getImageViewMatrix());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Fits the whole bitmap in the view, centred, at no more than twice its size. */
    public void setBaseMatrix() {
        baseMatrix.reset();
        if (bitmapDisplayed.getBitmap() == null || getWidth() == 0 || getHeight() == 0) return;
        float w = bitmapDisplayed.getWidth();
        float h = bitmapDisplayed.getHeight();
        float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 2f);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmapDisplayed.getBitmap() != null) {
            setBaseMatrix();
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Bitmap to screen: the fit, then the user's zoom and pan. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The same mapping; the bitmaps shown here are never rotated. */
    public Matrix getUnrotatedMatrix() {
        return new Matrix(getImageViewMatrix());
    }

    /** The user's zoom, 1 when the image just fits. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        try {
            scale = Math.max(1f, Math.min(scale, MAX_ZOOM));
            float delta = scale / getScale();
            suppMatrix.postScale(delta, delta, centerX, centerY);
            setImageMatrix(getImageViewMatrix());
            center();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Zooms to the scale around the point over the given time in milliseconds. */
    public void animateZoomTo(final float scale, final float centerX, final float centerY, float durationMs) {
        try {
            ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
            animator.setDuration((long) durationMs);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    zoomTo((Float) animation.getAnimatedValue(), centerX, centerY);
                }
            });
            animator.start();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Keeps the image on screen: centred on an axis where it is smaller than the view, with no
     * gap at the edges where it is larger.
     */
    public void center() {
        try {
            if (bitmapDisplayed.getBitmap() == null) return;
            RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
            getImageViewMatrix().mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.height() < getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            if (rect.width() < getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (dx != 0 || dy != 0) {
                postTranslate(dx, dy);
                setImageMatrix(getImageViewMatrix());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
