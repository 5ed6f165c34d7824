/*
 * Draws one dot per page of the attached ViewPager, filling the selected page's dot. The indicator
 * registers itself as the pager's page-change listener. It updates currentPage and redraws in
 * onPageSelected, then forwards every event to the screen's listener. onMeasure and onDraw both
 * space dot centres four radii apart, so the drawn row fits the measured width.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.Logger;

/**
 * A row of dots under a pager (quiz questions, banners, images), one per page, the current page's
 * dot filled. The screen's own page listener is passed on through the indicator.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public static final String TAG = "CirclePageIndicator";

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int currentPage;
    public float radius;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels and the outline a third of it, so at density 2.0 dots have a
        // 6px radius and a 2px stroke.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        fillPaint.setColor(0xff757575);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xff757575);
        strokePaint.setStrokeWidth(radius / 3f);
    }

    /** Follows the pages of this pager from its current one. */
    public void setViewPager(ViewPager pager) {
        try {
            // Unregistering from the previous pager keeps it from moving this indicator once
            // replaced.
            if (viewPager != null) viewPager.removeOnPageChangeListener(this);
            viewPager = pager;
            viewPager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
            // A new pager can have a different page count, so the width is measured again as well
            // as redrawn.
            requestLayout();
            invalidate();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The screen's listener, called after the indicator has moved. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        // No pager or no adapter counts as zero pages, so nothing is drawn and the width is only
        // padding plus one pixel.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots are spaced by one diameter between them.
        int count = getPageCount();
        // For example, 3 pages of radius 3px need 18 + 12 + 1 = 31px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int count = getPageCount();
            float total = count * 4 * radius - 2 * radius;
            // The row is centred: 3 pages of radius 3 span 3·12 − 6 = 30px, the first centre one
            // radius in from its left edge and the others 12px apart.
            float x = (getWidth() - total) / 2f + radius;
            float y = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(x + i * 4 * radius, y, radius, i == currentPage ? fillPaint : strokePaint);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
