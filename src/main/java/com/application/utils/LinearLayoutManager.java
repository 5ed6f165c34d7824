/*
 * Gives the list screens a layout manager under this name whose constructors pass their arguments
 * on to WrapLinearLayoutManager unchanged; it adds no behaviour of its own.
 */
package com.application.utils;

import android.content.Context;

import com.application.ui.view.WrapLinearLayoutManager;

/**
 * The layout manager that the chat, certificate, grievance and to-do lists import from the utils
 * package: the same list manager as WrapLinearLayoutManager, under this name.
 */
public class LinearLayoutManager extends WrapLinearLayoutManager {
    public static final String TAG = "LinearLayoutManager";

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
