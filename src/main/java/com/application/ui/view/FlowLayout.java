/*
 * Wraps children into lines. onMeasure adds visible children's widths, margins included, along a
 * line until the next one would pass the available width. It sums each line's tallest child into
 * the height. onLayout repeats the same wrapping to place them. The custom LayoutParams, enforced
 * by checkLayoutParams and the generate methods, make the margin casts in both passes hold.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Logger;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the width (chips of tags and languages, thumbnails of a multi-image post). Child margins are
 * kept; the height is that of all lines.
 */
public class FlowLayout extends ViewGroup {
    public static final String TAG = "FlowLayout";

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // An UNSPECIFIED width sets no limit, so all children stay on one line.
            int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                    : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int lineWidth = 0;
            int lineHeight = 0;
            int usedWidth = 0;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // A child that does not fit after others on this line starts the next line.
                if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                    height += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                // usedWidth tracks the widest line, so the view shrinks to its content when the
                // spec allows.
                usedWidth = Math.max(usedWidth, lineWidth);
            }
            // The last line is not closed inside the loop, so its height is added here; with no
            // visible children only padding remains.
            height += lineHeight;
            int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } catch (Exception e) {
            Logger.error(TAG, e);
            // A measured size must still be set after a failure, so the view measures as 0×0.
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // Positions are relative to this view, so the limit is its width less right padding,
            // the same space onMeasure wrapped in.
            int maxRight = r - l - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // The same wrapping rule as onMeasure.
                if (x > getPaddingLeft() && x + childWidth > maxRight) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                // Each child sits inside its margins at its measured size, and x then moves past
                // its right margin.
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup converts params that fail this check through generateLayoutParams, so the
        // casts in onMeasure and onLayout succeed.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when the source has them; other params keep only width and height,
        // with zero margins.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** Margins around each child. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
