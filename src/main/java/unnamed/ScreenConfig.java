/*
 * Answers layout questions from a Context: the screen size bucket, half the screen width, action
 * bar sizes, whether tabs are embedded and whether an overflow menu is needed. Nothing is cached,
 * so each call reads the current resources and configuration again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

import androidx.appcompat.R;

public class ScreenConfig {

    public Context context;

    public ScreenConfig(Context context) {
        this.context = context;
    }

    public static ScreenConfig create(Context context) {
        return new ScreenConfig(context);
    }

    public boolean isLegacyTarget() {
        return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Integer division rounds down, so a width of 1081 pixels gives 540.
     */
    public int getHalfScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels/2;
    }

    /**
     * Worked example: a screen 411 dp wide and 731 dp high, with smallest width 411, fails the
     * first test, is under 500, and is at least 360, so it gets 3. A screen 540 dp wide gets 4.
     */
    public int getScreenSizeBucket() {
        Configuration config = context.getResources().getConfiguration();
        int screenWidth = config.screenWidthDp;
        int screenHeight = config.screenHeightDp;
        int smallestScreenWidth = config.smallestScreenWidthDp;

        if (smallestScreenWidth > 600 || screenWidth > 600 ||
                (screenWidth > 960 && screenHeight > 720) ||
                (screenWidth > 720 && screenHeight > 960)) {
            return 5;
        } else if (screenWidth >= 500 ||
                (screenWidth > 640 && screenHeight > 480) ||
                (screenWidth > 480 && screenHeight > 640)) {
            return 4;
        } else if (screenWidth >= 360) {
            return 3;
        }
        return 2;
    }

    public int getActionBarTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(
                R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    /**
     * The styled array is recycled only after both reads. When tabs are not embedded, the height
     * is capped at the stacked maximum height.
     */
    public int getActionBarHeight() {
        TypedArray a = context.obtainStyledAttributes(null,
                R.styleable.ActionBar,
                R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources r = context.getResources();
        if (!shouldEmbedTabs()) {
            height = Math.min(height,
                    r.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        a.recycle();
        return height;
    }

    public boolean shouldEmbedTabs() {
        Resources res = context.getResources();
        return res.getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    /**
     * From KitKat on, the answer is always true; before that, it is true only on devices without a
     * permanent menu key.
     */
    public boolean needsOverflowMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            ViewConfiguration config = ViewConfiguration.get(context);
            return !config.hasPermanentMenuKey();
        }
    }
}
