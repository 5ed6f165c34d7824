package com.application.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;

public class FilterSelectedView extends LinearLayout {
    public ImageView filterIcon;
    public LinearLayout filterLayout;
    public AppCompatTextView filterTextLayout;

    public FilterSelectedView(Context context) {
        super(context);
        initViews(context);
        setClickable(true);
        setFocusable(true);
    }

    public LinearLayout getFilterLayout() {
        return this.filterLayout;
    }

    public AppCompatTextView getFilterTextLayout() {
        return this.filterTextLayout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public FilterSelectedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Both constructors call this right after the base constructor, which may already have called
     * setBackgroundDrawable (see there). The inflated layout must contain text_image, text and
     * text_view, otherwise the casts or setClickable fail.
     */
    public final void initViews(Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.text_with_image_view_layout, this);
        this.filterIcon = (ImageView) findViewById(R.id.text_image);
        this.filterTextLayout = (AppCompatTextView) findViewById(R.id.text);
        this.filterLayout = (LinearLayout) findViewById(R.id.text_view);
        this.filterLayout.setClickable(true);
    }

    public void setDrawable(int drawableId) {
        this.filterIcon.setImageResource(drawableId);
    }

    public void setText(String text) {
        this.filterTextLayout.setText(text);
    }

    /**
     * Once the inner layout exists, the background goes on it, not on this container. A background
     * applied by the base constructor, before the inner layout exists, stays on this container.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (this.filterLayout == null) {
            super.setBackgroundDrawable(drawable);
            return;
        }
        this.filterLayout.setBackgroundDrawable(drawable);
    }


    public void setTextColor(int color) {
        this.filterTextLayout.setTextColor(color);
    }
}
