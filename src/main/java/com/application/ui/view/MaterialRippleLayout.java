/*
 * Wraps a view in a FrameLayout whose foreground or background is a RippleDrawable, so the view's
 * touches play a ripple. createFor returns a RippleBuilder whose public fields hold the settings.
 * create() builds the frame and applies the ripple through applyRipple. It then moves the child
 * out of its parent into the frame and puts the frame back at the child's old index with the
 * child's old layout params. The frame takes its pressed state from its child, so the ripple
 * reacts to presses the child handles itself.
 */
package com.application.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.Logger;

/**
 * A frame that shows a touch ripple over (or under) the view it holds: menu action views and
 * buttons that get the app's white or grey ripple. RippleBuilder wraps an existing view in one,
 * in the view's place in its parent.
 */
public class MaterialRippleLayout extends FrameLayout {
    public static final String TAG = "MaterialRippleLayout";

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The held view's pressed state shows the ripple of the frame.
        setAddStatesFromChildren(true);
        // The defaults match RippleBuilder's field defaults: black at 0.2 alpha, overlaid, on a
        // transparent background. create() applies its own settings over these.
        applyRipple(Color.BLACK, 0.2f, true, Color.TRANSPARENT);
    }

    /**
     * Sets the ripple: its colour at the given alpha, drawn over the child (overlay) or behind
     * it, and the frame's background colour.
     */
    public void applyRipple(int color, float alpha, boolean overlay, int background) {
        try {
            // Alpha is a fraction scaled to 0-255 and rounded, and it replaces the colour's own
            // alpha. For example, 0.2 gives 51, so black becomes a black at 51 of 255.
            int rippleColor = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            // The white ColorDrawable is only a mask that limits the ripple to the frame's bounds;
            // its colour is not drawn. With no content layer, the foreground shows nothing but the
            // ripple.
            RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, new ColorDrawable(Color.WHITE));
            if (overlay) {
                setForeground(ripple);
                setBackgroundColor(background);
            } else {
                // Clears a foreground ripple left by an earlier call, so a frame never carries
                // both ripples.
                setForeground(null);
                // Here the background colour is the ripple's content layer and there is no mask,
                // so the ripple is drawn behind the child.
                setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(background), null));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static RippleBuilder createFor(View view) {
        return new RippleBuilder(view);
    }

    /** Collects the ripple's settings and wraps the view in create(). */
    public static class RippleBuilder {
        public View child;
        public int color = Color.BLACK;
        public float alpha = 0.2f;
        public boolean hover = true;
        public boolean overlay = true;
        public int background = Color.TRANSPARENT;

        public RippleBuilder(View child) {
            this.child = child;
        }

        public RippleBuilder setRippleColor(int color) { this.color = color; return this; }
        public RippleBuilder setRippleAlpha(float alpha) { this.alpha = alpha; return this; }
        /** Whether the ripple shows while the held view is pressed. */
        public RippleBuilder setRippleHover(boolean hover) { this.hover = hover; return this; }
        public RippleBuilder setRippleOverlay(boolean overlay) { this.overlay = overlay; return this; }
        public RippleBuilder setRippleBackground(int color) { this.background = color; return this; }

        /** Puts a ripple frame where the view was and the view inside it. */
        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(child.getContext());
            try {
                layout.applyRipple(color, alpha, overlay, background);
                // Overrides the true set in the constructor; with false the frame takes no pressed
                // state from the child.
                layout.setAddStatesFromChildren(hover);
                // Read before the child is re-parented, since addView below gives the child new
                // match-parent params.
                ViewGroup.LayoutParams params = child.getLayoutParams();
                ViewGroup parent = (ViewGroup) child.getParent();
                int index = 0;
                if (parent != null) {
                    index = parent.indexOfChild(child);
                    parent.removeView(child);
                }
                // The child fills the frame, and the frame itself is sized by the child's old
                // params.
                layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (parent != null) {
                    // Reusing the index keeps the sibling order. A child that had no parent yields
                    // a frame that is attached nowhere, and the caller must add it.
                    if (params != null) parent.addView(layout, index, params); else parent.addView(layout, index);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return layout;
        }
    }
}
