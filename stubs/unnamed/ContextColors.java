package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for AndroidX's ContextCompat color lookup under the name ResourceColors uses; hands on
 * to the served ContextCompat.
 */
public final class ContextColors {

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}
