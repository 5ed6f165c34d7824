/*
 * Adds nothing to Material's FloatingActionButton: the three constructors pass straight through,
 * so layouts can name this class in the app's view package and get the library behaviour.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The add and record buttons of the grievance, forum and capture screens: Material's floating
 * action button, under the app's view package where the layouts name it.
 */
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {
    public static final String TAG = "FloatingActionButton";

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
