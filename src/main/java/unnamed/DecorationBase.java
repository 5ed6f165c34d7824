/*
 * An abstract RecyclerView decoration that reserves space for each visible row and paints a
 * divider there. Subclasses supply the offsets and the divider rectangle. The builder collects
 * appearance settings, and an optional adapter delegate decides per position which rows skip both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between the rows of a list: a colour or a drawable of a given thickness, kept
 * off the rows whose adapter says so (section headers, the last row of a group...).
 * Subclasses say on which side of a row the divider goes.
 */
public abstract class DecorationBase extends RecyclerView.ItemDecoration {
    public static final String TAG = "DecorationBase";

    /** The adapter's say on which rows get no divider. */
    public interface AdapterDelegate {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * The builder's drawable wins. Without one, a ColorDrawable of the builder's colour is used,
     * by default a light grey one pixel thick.
     */
    public Drawable divider;
    public int size;
    /**
     * Kept for subclasses; nothing in this class reads it.
     */
    public int margin;
    public AdapterDelegate delegate;

    public DecorationBase(Builder builder) {
        this.divider = builder.divider != null ? builder.divider : new ColorDrawable(builder.color);
        this.size = builder.size;
        this.margin = builder.margin;
        this.delegate = builder.delegate;
    }

    /** Where the divider of this child goes, in the parent's coordinates. */
    public abstract Rect getDividerBounds(RecyclerView parent, View child);

    /** Space left for the divider beside a row. */
    public abstract void setOffsets(Rect outRect);

    public boolean isHidden(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A row with no adapter position, such as one being removed, gets neither space nor a
        // divider.
        return position == RecyclerView.NO_POSITION || (delegate != null && delegate.shouldHideDivider(position, parent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            if (isHidden(view, parent)) {
                // Hidden rows get no reserved space, so they sit flush with their neighbours.
                outRect.set(0, 0, 0, 0);
            } else {
                setOffsets(outRect);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {
            // Only attached children are drawn. onDraw paints beneath the rows, so a divider must
            // lie in the offset space to be seen.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (isHidden(child, parent)) continue;
                // One drawable is reused, given new bounds for each child before drawing.
                divider.setBounds(getDividerBounds(parent, child));
                divider.draw(c);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Collects colour (or drawable), thickness, end margins and the adapter. */
    public static class Builder<T extends Builder<T>> {
        public Context context;
        public int color = 0xffdddddd;
        public Drawable divider;
        public int size = 1;
        public int margin;
        public AdapterDelegate delegate;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The unchecked cast holds as long as T is the builder's own class.
         */
        @SuppressWarnings("unchecked")
        public T self() {
            return (T) this;
        }

        /**
         * Ignored when a drawable is also set, because the constructor prefers the drawable.
         */
        public T setColor(int color) { this.color = color; return self(); }

        public T setDivider(Drawable drawable) { this.divider = drawable; return self(); }

        public T setHeaderRes(int drawableRes) {
            try {
                // A missing resource throws, the exception is logged, and the previous divider
                // stays.
                this.divider = context.getResources().getDrawable(drawableRes);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return self();
        }

        /** Thickness from a dimension resource. */
        public T setSizeResId(int dimenRes) {
            try {
                // getDimensionPixelSize rounds to whole pixels, and a nonzero dimension never
                // becomes 0.
                this.size = context.getResources().getDimensionPixelSize(dimenRes);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return self();
        }

        /** Thickness and end margins from dimension resources. */
        public T setDimensions(int sizeRes, int marginRes) {
            setSizeResId(sizeRes);
            try {
                // A failure here leaves the previous margin, but the size set just above stays
                // changed.
                this.margin = context.getResources().getDimensionPixelSize(marginRes);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return self();
        }

        /** Thickness and end margins in pixels. */
        public T setSize(int sizePx, int marginPx) {
            this.size = sizePx;
            this.margin = marginPx;
            return self();
        }

        public T setVisibilityProvider(AdapterDelegate delegate) { this.delegate = delegate; return self(); }
    }
}
