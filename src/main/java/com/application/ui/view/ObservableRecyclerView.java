/*
 * A RecyclerView with one addition, scrollToItem, which jumps to a position without animation and
 * logs, rather than throws, if the layout manager fails.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

/**
 * The RecyclerView of the list screens. scrollToItem brings a row to the top of the list (the
 * row a notification pointed at).
 */
public class ObservableRecyclerView extends RecyclerView {
    public static final String TAG = "ObservableRecyclerView";

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToItem(int position) {
        try {
            // With a LinearLayoutManager the row is aligned to the top edge (offset 0). With any
            // other manager, scrollToPosition only makes the row visible, which may leave it at
            // the bottom.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
