/*
 * The two overrides give the base class a row's reserved space and its band rectangle; size and
 * margin are fields inherited from DecorationBase.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal divider of the vertical lists: a band of the given thickness under each row
 * (section bands when thick and coloured), left out where the adapter says.
 */
public class StickyHeaderDecoration extends DecorationBase {
    public static final String TAG = "StickyHeaderDecoration";

    public StickyHeaderDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public Rect getDividerBounds(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding the rounded translationY keeps the band attached to a row while it animates; e.g.
        // bottom 200, margin 0, translation 0 and size 4 give a band from 200 to 204.
        int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
        return new Rect(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + size);
    }

    @Override
    public void setOffsets(Rect outRect) {
        // Only the bottom is offset, by size pixels, exactly the band's height.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends DecorationBase.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public StickyHeaderDecoration build() {
            return new StickyHeaderDecoration(this);
        }
    }
}
