/*
 * A LinearLayoutManager that runs each layout pass inside a catch for IndexOutOfBoundsException
 * and logs it, so such a pass ends early instead of crashing the app.
 */
package com.application.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger;

/**
 * The layout manager of the list screens. Their adapters are refilled from background loads; when
 * a layout pass meets an adapter that changed under it, RecyclerView throws an
 * IndexOutOfBoundsException ("Inconsistency detected"). This manager logs it instead of
 * crashing, and the next notify lays the list out again.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    public static final String TAG = "WrapLinearLayoutManager";

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, e);
        }
    }
}
