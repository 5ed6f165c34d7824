/*
 * A ViewPager whose touch handling can be switched off and which keeps three pages on each side of
 * the current one alive. Both touch methods check pagingEnabled first, so while it is false the
 * pager neither steals touches from its pages nor scrolls; setCurrentItem still changes pages.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home screen's tabs. With paging turned off a swipe does not change the page;
 * the bottom navigation does. The four tabs keep their views while another tab is shown
 * (offscreen page limit 3): the tabs' fragments keep their adapters in fields and bind them to the
 * views they made first, so a tab must come back with the same views.
 */
public class NonSwipeableViewPager extends ViewPager {
    public static final String TAG = "NonSwipeableViewPager";

    /**
     * Starts true, so swiping works until setPagingEnabled(false) is called.
     */
    public boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(3);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(3);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits: when disabled, super is never called, and false lets the touch go to the
        // page's own views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
