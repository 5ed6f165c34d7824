/*
 * Linear layout that takes the last measured height of a matched view as its exact height, or
 * measures normally when no view is set.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FillerView extends LinearLayout {
    public View matchedView;

    public FillerView(Context context) {
        super(context);
    }

    public FillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMatchedView(View view) {
        this.matchedView = view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 equals MeasureSpec.EXACTLY; if the matched view has not been measured yet,
        // its old or zero height is used.
        super.onMeasure(widthMeasureSpec, this.matchedView != null ? MeasureSpec.makeMeasureSpec(this.matchedView.getMeasuredHeight(), 1073741824) : heightMeasureSpec);
    }
}
