/*
 * Measures and lays out a FlowLayout holding three equal chips in a width that fits only two. It
 * then checks the container's measured height and where each chip landed.
 */
package com.application.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chips go left to right and wrap to a new line when the next one does not fit. */
@RunWith(RobolectricTestRunner.class)
// A plain application: these views and dialogs need nothing of the app object.
@Config(application = Application.class)
public class FlowLayoutTest {

    /**
     * A margin of 2 on every side makes a chip take its size plus 4 each way: 104 by 34 for the
     * 100 by 30 chips below.
     */
    public View chip(Activity activity, int width, int height) {
        View v = new View(activity);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(width, height);
        lp.setMargins(2, 2, 2, 2);
        v.setLayoutParams(lp);
        return v;
    }

    @Test
    public void childThatDoesNotFitStartsTheNextLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity);
        View first = chip(activity, 100, 30);
        View second = chip(activity, 100, 30);
        View third = chip(activity, 100, 30);
        flow.addView(first);
        flow.addView(second);
        flow.addView(third);
        // 250 px wide: two 104 px chips fit on the first line, the third wraps.
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        // Two lines of 34 give 68. The second chip starts after the first's 104 plus its own left
        // margin, at 106. The wrapped third sits 2 from the left and 34 + 2 = 36 from the top.
        assertEquals(68, flow.getMeasuredHeight());
        assertEquals(106, second.getLeft());
        assertEquals(2, second.getTop());
        assertEquals(2, third.getLeft());
        assertEquals(36, third.getTop());
    }
}
