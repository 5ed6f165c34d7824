package unnamed;

import android.content.res.Resources;

/**
 * Small helpers for drawing views by hand.
 */
public class AndroidUtils {
    public static final String TAG = "AndroidUtils";

    /** Density-independent pixels to pixels, rounded up so that a thin line never vanishes. */
    public static int dp(float value) {
        try {
            return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return (int) value;
        }
    }
}
