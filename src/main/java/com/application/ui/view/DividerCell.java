/*
 * Draws a gray horizontal line across the padded width, 8dp from the top, in a cell that measures
 * 16dp plus one pixel tall.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import unnamed.AndroidUtils;

public class DividerCell extends BaseCell {
    public static Paint dividerPaint;

    public DividerCell(Context context) {
        super(context);
        // The paint is static and shared by every instance, so only the first constructed cell
        // creates it.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(0xffd9d9d9);
            dividerPaint.setStrokeWidth(1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(getPaddingLeft(), AndroidUtils.dp(8.0f), getWidth() - getPaddingRight(), AndroidUtils.dp(8.0f), dividerPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 8dp above the line, 8dp below it, and one pixel for the line itself.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtils.dp(16.0f) + 1);
    }
}
