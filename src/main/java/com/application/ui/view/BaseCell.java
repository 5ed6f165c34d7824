/*
 * A plain View with only the context constructor, for subclasses that measure and draw their own
 * content.
 */
package com.application.ui.view;

import android.content.Context;
import android.view.View;

/**
 * Base of the small cells that lists draw by hand (DividerCell): a plain view whose subclasses
 * measure and draw themselves.
 */
public class BaseCell extends View {
    public static final String TAG = "BaseCell";

    public BaseCell(Context context) {
        super(context);
    }
}
