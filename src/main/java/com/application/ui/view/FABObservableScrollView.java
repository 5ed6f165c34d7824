/*
 * Scroll view that passes each scroll position change to one optional listener after the base
 * class has handled it, along with itself and the new and old offsets.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FABObservableScrollView extends ScrollView {
    public OnScrollChangedListener onScrollChangedListener;

    public interface OnScrollChangedListener {
        /**
         * The four ints are, in order, the new left and top scroll offsets, then the old left and
         * top.
         */
        void onScrollChanged2(ScrollView scrollView, int i, int i2, int i3, int i4);
    }

    public FABObservableScrollView(Context context) {
        super(context);
    }

    public FABObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FABObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as in a plain scroll view.
        if (this.onScrollChangedListener != null) {
            this.onScrollChangedListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
