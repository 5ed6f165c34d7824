// Stand-in for Easing of MPAndroidChart (not served by the registry): the easing curves the app
// passes to the chart's animation.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    // Quadratic ease in the first half, ease out in the second.
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            if (t < 0.5f)
                return 2f * t * t;
            return 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
