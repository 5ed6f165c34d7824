/*
 * Adds a ProgressWheel to an activity's content view and reads its spinning flag after each
 * visibility change and after removal. The flag is expected true only while the wheel is both
 * attached and visible.
 */
package com.application.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loading wheel spins exactly while it is shown on screen. */
@RunWith(RobolectricTestRunner.class)
// A plain application: these views and dialogs need nothing of the app object.
@Config(application = Application.class)
public class ProgressWheelTest {

    @Test
    public void spinsWhileShownAndStopsWhenHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ProgressWheel wheel = new ProgressWheel(activity);
        // The wheel is hidden before it is attached, so the first check shows that attaching a
        // hidden wheel does not start it.
        wheel.setVisibility(View.GONE);
        root.addView(wheel);
        assertFalse(wheel.spinning);
        wheel.setVisibility(View.VISIBLE);
        assertTrue(wheel.spinning);
        wheel.setVisibility(View.GONE);
        assertFalse(wheel.spinning);
        // Made visible again before removal, so the last check shows that detaching alone stops
        // the spin.
        wheel.setVisibility(View.VISIBLE);
        root.removeView(wheel);
        assertFalse(wheel.spinning);
    }
}
