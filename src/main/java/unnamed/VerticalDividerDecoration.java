/*
 * Supplies the two geometry pieces DecorationBase needs: the rectangle of the line drawn beside a
 * child, and the space reserved for it. size and margin reach it from the Builder through the base
 * class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical divider of grid-like lists: a line of the given thickness on the right of each
 * row, left out where the adapter says.
 */
public class VerticalDividerDecoration extends DecorationBase {
    public static final String TAG = "VerticalDividerDecoration";

    public VerticalDividerDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public Rect getDividerBounds(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starts after the child's right margin and follows any horizontal translation, so the
        // line moves with items while they animate.
        int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
        // The line is inset by margin at top and bottom; a 100 px tall child with margin 8 gets an
        // 84 px line.
        return new Rect(left, child.getTop() + margin, left + size, child.getBottom() - margin);
    }

    @Override
    public void setOffsets(Rect outRect) {
        // Reserves size pixels on the right only, matching where getDividerBounds places the line.
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends DecorationBase.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerDecoration build() {
            return new VerticalDividerDecoration(this);
        }
    }
}
