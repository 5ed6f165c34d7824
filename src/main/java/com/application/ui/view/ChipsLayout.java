package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Logger;

/**
 * One chip of a row of chips (file languages, knowledge bank tags): a rounded text whose
 * background the screen sets (selected or not). Clicks are taken on the chip itself,
 * getChipLayout().
 */
public class ChipsLayout extends LinearLayout {
    public static final String TAG = "ChipsLayout";

    public LinearLayout chipLayout;
    public TextView chipText;

    public ChipsLayout(Context context) {
        this(context, null);
    }

    public ChipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Padding is given in dp and turned into pixels: at density 2.0, 12dp becomes 24px and
            // 6dp becomes 12px.
            int padH = dp(12);
            int padV = dp(6);
            chipLayout = new LinearLayout(context);
            chipLayout.setGravity(Gravity.CENTER);
            chipLayout.setPadding(padH, padV, padH, padV);
            chipLayout.setClickable(true);
            chipText = new TextView(context);
            chipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chipText.setSingleLine(true);
            chipLayout.addView(chipText);
            addView(chipLayout);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The chip's background, a drawable resource (selected or unselected shape). */
    public void setDrawable(int drawableRes) {
        // The resource goes on the inner layout, so the background covers the padded chip and not
        // the outer layout.
        chipLayout.setBackgroundResource(drawableRes);
    }

    public void setText(String text) {
        chipText.setText(text);
    }

    /** The chip itself, which takes the clicks and carries the background. */
    public LinearLayout getChipLayout() {
        return chipLayout;
    }

    public TextView getChipTextLayout() {
        return chipText;
    }

    public int dp(float value) {
        // The cast truncates: at density 1.33, 12dp is 15.96px and returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
