/*
 * Image view that refuses to become pressed while its parent view is pressed, so a press on the
 * parent does not highlight it as well.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DontPressWithParentImageView extends AppCompatImageView {
    public DontPressWithParentImageView(Context context) {
        super(context);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only a press arriving under a pressed View parent is dropped; unpressing always reaches
        // the base class.
        if (!(pressed && getParent() instanceof View && ((View) getParent()).isPressed())) {
            super.setPressed(pressed);
        }
    }
}
