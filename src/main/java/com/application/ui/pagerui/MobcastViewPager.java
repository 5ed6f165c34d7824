/*
 * A ViewPager that pads itself by one margin on every side and does not clip its children, so
 * neighbouring pages show in the padding around the current page. It is its own page transformer,
 * which measures each page's offset from the current scroll.
 */
package com.application.ui.pagerui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MobcastViewPager extends ViewPager implements ViewPager.PageTransformer
{
	public int pageMargin;

	public MobcastViewPager(Context context)
	{ this(context, null); }

	public MobcastViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		setClipToPadding(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(false, this);
		setOffscreenPageLimit(3);
		// For example, 30 dp is 60 px at density 2.0; the cast drops any fraction.
		int pageMargin = dpToPx(context.getResources(), 30);
		this.pageMargin = pageMargin;
		setPadding(pageMargin, pageMargin, pageMargin, pageMargin);
	}

	public int dpToPx(Resources resources, int dp)
	{ return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()); }

	public void setAnimationEnabled(boolean enabled) {}

	public void setFadeEnabled(boolean enabled) {}

	public void setFadeFactor(float factor) {}

	@Override
	public void setPageMargin(int margin) {
		pageMargin = margin;
		setPadding(margin, margin, margin, margin);
	}

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int pageHeight = getHeight();
		int paddingLeft = getPaddingLeft();
		// Offset in page widths: 0 when the page's left edge is at scrollX plus the left padding,
		// 1 when it is one page width further right.
		float transformPos = (float) (page.getLeft() - (getScrollX() + paddingLeft)) / (float) pageWidth;
		int yPosition = pageHeight / 10;

		// Pages outside the [-1, 1] range are fully opaque
		if(transformPos < -1f || !(transformPos <= 1f))
		{
			page.setAlpha(1f);
		}
		page.setScaleY(1.0f);
	}
}
