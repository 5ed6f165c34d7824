/*
 * A ProgressBar fixed to the platform's horizontal style and indeterminate from the start.
 * setSmoothProgressDrawableColor tints both its indeterminate and its determinate drawables with
 * one colour.
 */
package com.application.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.Logger;

/**
 * The thin bar under the toolbar of the web and document screens: a horizontal progress bar that
 * runs indeterminate while a page loads, tinted in the theme's colour.
 */
public class SmoothProgressBar extends ProgressBar {
    public static final String TAG = "SmoothProgressBar";

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        // The style is passed as the default style attribute, which makes the bar horizontal
        // rather than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    /** Tints the running bar (and the progress, when a screen sets one). */
    public void setSmoothProgressDrawableColor(int color) {
        try {
            ColorStateList tint = ColorStateList.valueOf(color);
            setIndeterminateTintList(tint);
            // Both tints share one list, so the bar keeps its colour if a screen switches it to
            // determinate.
            setProgressTintList(tint);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
