/*
 * An image view that clips its drawing to a path with rounded corners, rounding only the corners
 * set in a bit mask. The radius and mask come from styled attributes or the setters. Each change
 * and each size change rebuilds the path from the current width and height, and onDraw clips to
 * the path only when it is not empty.
 */
package com.application.ui.pagerui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.application.R;

public class RoundishImageView extends AppCompatImageView
{
	public final RectF   bounds   = new RectF();
	public final Path    clipPath  = new Path();
	public       int     cornerRadius;
	public       int     roundedCorners;


	public RoundishImageView(Context context) { this(context,(AttributeSet)null); }


	public RoundishImageView(Context context, AttributeSet attrs)
	{	this(context, attrs,0); }

	public RoundishImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Attributes 0 and 1 of the styleable are read as a pixel radius and an int mask; both
		// default to 0, which leaves the path empty and the image unclipped.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundishImageView);
		this.cornerRadius = a.getDimensionPixelSize(0, 0);
		this.roundedCorners = a.getInt(1, 0);
		a.recycle();
	}

	public final boolean hasCorner(int corner)
	{ return (this.roundedCorners & corner) == corner; }

	// Corner flags: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left
	public final void updateClipPath() {
		this.clipPath.rewind();
		if(this.cornerRadius >= 1 && this.roundedCorners != 0)
		{

			int w = this.getWidth();
			int h = this.getHeight();
			int radiusPx = this.cornerRadius;
			// Holds the diameter, the side of the square bounds; offsetTo places the square's
			// top-left corner so the arc meets the view edges, e.g. w = 100 and radius 10 put the
			// top-right square at x 80 to 100.
			float radius = (float) (radiusPx * 2);
			this.bounds.set((float) -radiusPx, (float) -radiusPx, (float) radiusPx, (float) radiusPx);
			// The path runs clockwise from the top-left; arcTo joins each arc to the previous
			// point with a straight line, so rounded and square corners connect.
			if (this.hasCorner(1)) {
				this.bounds.offsetTo(0.0F, 0.0F);
				this.clipPath.arcTo(this.bounds, 180.0F, 90.0F);
			} else {
				this.clipPath.moveTo(0.0F, 0.0F);
			}

			if (this.hasCorner(2)) {
				this.bounds.offsetTo((float) w - radius, 0.0F);
				this.clipPath.arcTo(this.bounds, 270.0F, 90.0F);
			} else {
				this.clipPath.lineTo((float) w, 0.0F);
			}

			if (this.hasCorner(4)) {
				this.bounds.offsetTo((float) w - radius, (float) h - radius);
				this.clipPath.arcTo(this.bounds, 0.0F, 90.0F);
			} else {
				this.clipPath.lineTo((float) w, (float) h);
			}

			if (this.hasCorner(8)) {
				this.bounds.offsetTo(0.0F, (float) h - radius);
				this.clipPath.arcTo(this.bounds, 90.0F, 90.0F);
			} else {
				this.clipPath.lineTo(0.0F, (float) h);
			}

			this.clipPath.close();
		}
	}


	public int getRadius() { return this.cornerRadius; }

	public int getRoundedCorners() { return this.roundedCorners; }

	@Override
	public void onDraw(Canvas canvas) {
		if (!this.clipPath.isEmpty()) {
			canvas.clipPath(this.clipPath);
		}
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The path uses width and height, so it is rebuilt here; both are 0 before the first
		// layout.
		this.updateClipPath();
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		this.updateClipPath();
		this.invalidate();
	}

	public void setRoundedCorners(int roundedCorners) {
		this.roundedCorners = roundedCorners;
		this.updateClipPath();
		this.invalidate();
	}
}
