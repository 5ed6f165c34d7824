/*
 * Applies colors, backgrounds and grey-tinted icons to views for a light or dark look. The static
 * helpers take views and a light-theme flag and read colors from resources. They route icon choice
 * through applyIconDrawable, which maps an id to a light or dark drawable and hands it to
 * setTintedImage. The instance side holds colors and drawables that applyActivityTheme loads. Each
 * instance apply method calls applyActivityTheme first, so those fields are filled before they are
 * set on toolbars, buttons or accent views. Most methods catch their own exceptions and log them
 * under TAG instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.application.R;
import com.application.ui.view.DontPressWithParentImageView;
import com.application.ui.view.SmoothProgressBar;
import com.application.utils.ApplicationLoader;

/**
 * This class manages theming-related functions
 */

public class ThemeManager {
    /**
     * Log tag passed to Logger.error by the catch blocks in this class.
     */
    public static final String TAG = "q40";
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed instance once
     * another thread has published it.
     */
    public static volatile ThemeManager instance = null;
    /**
     * Overwritten from the stored app theme preference on each applyActivityTheme call.
     */
    public int themeId = 0;
    /**
     * This field and the next four are filled by applyActivityTheme. They stay 0 or null until it
     * has run at least once on this instance.
     */
    public int statusBarColor;
    public int toolbarColor;
    public int accentColor;
    public Drawable buttonDrawable;
    public Drawable toolbarDrawable;

    /**
     * Sets the layout background to the dark_text color, read through the application context
     * rather than a passed context. Failures such as a null layout are logged and swallowed.
     */
    public static void setLayoutDefaultColor(int themeId, FrameLayout layout) {
        try{
            int layoutDefaultBackground;
            Context applicationContex = ApplicationLoader.getAppContext();
            Resources res = applicationContex.getResources();
            layoutDefaultBackground = res.getColor(R.color.dark_text);
            layout.setBackgroundColor(layoutDefaultBackground);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * In dark mode the divider is shown in the divider color and the title uses dark_text. In
     * light mode the divider is hidden, the background is white and the title is black.
     */
    public static void applyDialogTheme(
            Context context,
            int themeId,
            View divider1,
            FrameLayout bgColor,
            AppCompatTextView title,
            DontPressWithParentImageView positiveButton,
            DontPressWithParentImageView negativeButton,
            boolean lightTheme,
            boolean isClassic) {

        try {
            Resources res = context.getResources();
            int layoutDefaultBackground;
            if (!lightTheme) {
                layoutDefaultBackground = res.getColor(R.color.dark_background);
                divider1.setBackgroundColor(res.getColor(R.color.dark_divider));
                title.setTextColor(res.getColor(R.color.dark_text));
                divider1.setVisibility(View.VISIBLE);
            } else {
                layoutDefaultBackground = res.getColor(android.R.color.white);
                title.setTextColor(Color.BLACK);
                divider1.setVisibility(View.GONE);
            }

            // The background is set after the branch so that both modes share one call. An
            // exception thrown earlier, for example from a null view, skips this step and is only
            // logged.
            bgColor.setBackgroundColor(layoutDefaultBackground);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Themes an icon screen with the fixed icon id 13, which applyIconDrawable maps to the
     * ic_module_13_36 light or dark drawable.
     */
    public static void applyIconTheme(
            Context context,
            int themeId,
            View divider,
            View topBar,
            FrameLayout rootLayout,
            AppCompatTextView closeButton,
            AppCompatTextView backButton,
            ImageView icon,
            boolean lightTheme) {

        try {
            Resources res = context.getResources();
            // The top bar and back button get the same resources in both modes; only the steps
            // after this depend on lightTheme.
            topBar.setBackgroundColor(res.getColor(R.color.dark_top_bar));
            backButton.setBackgroundDrawable(res.getDrawable(R.drawable.bg_back_button));

            if (!lightTheme) {
                divider.setBackgroundColor(res.getColor(R.color.dark_divider));
                divider.setVisibility(View.VISIBLE);
                closeButton.setTextColor(res.getColor(R.color.dark_text));
            }
            // In light mode the root and icon backgrounds are white and the close text is black.
            // The dark branch leaves the close text at the dark_text color set just above.
            if (lightTheme) {
                divider.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(res.getColor(android.R.color.white));
                icon.setBackgroundColor(res.getColor(android.R.color.white));
                closeButton.setTextColor(Color.BLACK);
            }
            else {
                rootLayout.setBackgroundColor(res.getColor(R.color.dark_background));
                icon.setBackgroundColor(res.getColor(R.color.dark_background));
            }

            // Example: with lightTheme true this shows ic_module_13_36_light, tinted with
            // icon_tint_grey by setTintedImage.
            int drawableId = 13;
            applyIconDrawable(icon, res, lightTheme, drawableId, themeId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Follows the same steps as applyIconTheme, but the caller picks the icon id.
     */
    public static void applyIconThemeTinted(
            Context context,
            int themeId,
            View divider,
            View topBar,
            FrameLayout rootLayout,
            AppCompatTextView closeButton,
            AppCompatTextView backButton,
            ImageView icon,
            int drawableId,
            boolean lightTheme) {

        try {
            Resources res = context.getResources();
            topBar.setBackgroundColor(res.getColor(R.color.dark_top_bar));
            backButton.setBackgroundDrawable(res.getDrawable(R.drawable.bg_back_button));

            if (!lightTheme) {
                divider.setBackgroundColor(res.getColor(R.color.dark_divider));
                divider.setVisibility(View.VISIBLE);
                closeButton.setTextColor(res.getColor(R.color.dark_text));
            }
            // The chosen background color is kept in overlayColor so the icon background matches
            // the root layout in either mode.
            int overlayColor;
            if (lightTheme) {
                closeButton.setTextColor(Color.BLACK);
                divider.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(res.getColor(android.R.color.white));
                overlayColor = res.getColor(android.R.color.white);
            }
            else {
                rootLayout.setBackgroundColor(res.getColor(R.color.dark_background));
                overlayColor = res.getColor(R.color.dark_background);
            }

            icon.setBackgroundColor(overlayColor);
            applyIconDrawable(icon, res, lightTheme, drawableId, themeId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Performs the same steps as applyIconThemeTinted. The top bar and back button are shared; the
     * divider, text and backgrounds depend on the mode. Finally the icon for drawableId is drawn
     * by applyIconDrawable.
     */
    public static void applyIconThemeCopy(
            Context context,
            int themeId,
            View divider,
            View topBar,
            FrameLayout rootLayout,
            AppCompatTextView closeButton,
            AppCompatTextView backButton,
            ImageView icon,
            int drawableId,
            boolean lightTheme) {

        try {
            Resources res = context.getResources();
            topBar.setBackgroundColor(res.getColor(R.color.dark_top_bar));
            backButton.setBackgroundDrawable(res.getDrawable(R.drawable.bg_back_button));

            if (!lightTheme) {
                divider.setBackgroundColor(res.getColor(R.color.dark_divider));
                divider.setVisibility(View.VISIBLE);
                closeButton.setTextColor(res.getColor(R.color.dark_text));
            }
            int overlayColor;
            if (lightTheme) {
                closeButton.setTextColor(Color.BLACK);
                divider.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(res.getColor(android.R.color.white));
                overlayColor = res.getColor(android.R.color.white);
            }
            else {
                rootLayout.setBackgroundColor(res.getColor(R.color.dark_background));
                overlayColor = res.getColor(R.color.dark_background);
            }

            // The icon background is given the same color as rootLayout before the drawable is
            // placed on top.
            icon.setBackgroundColor(overlayColor);
            applyIconDrawable(icon, res, lightTheme, drawableId, themeId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * LinearLayout counterpart of setLayoutDefaultColor. The background comes from dark_text
     * through the application context, and errors are logged.
     */
    public static void setLinearLayoutDefaultColor(int themeId, LinearLayout layout) {
        try{
            Context applicationContex = ApplicationLoader.getAppContext();
            Resources res = applicationContex.getResources();
            int layouDefaulttBackground = res.getColor(R.color.dark_text);
            layout.setBackgroundColor(layouDefaulttBackground);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Gives the progress bar's drawable the dark_text color; the resources come from the
     * application context.
     */
    public static void setProgressBarColor(int themeId, SmoothProgressBar progressBar){
        try{
            Context applicationContex = ApplicationLoader.getAppContext();
            Resources res = applicationContex.getResources();
            int progressBarColor = res.getColor(R.color.dark_text);
            progressBar.setSmoothProgressDrawableColor(progressBarColor);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Maps drawableId to a light or dark icon and shows it in imageView, tinted with
     * icon_tint_grey. Several ids share one image: 10 and 37 to 40, 13 and 36, 19 and 31. Ids
     * without a case leave imageToUse null, and the method returns without changing the view.
     * Examples are 7 and 12 in both modes, 24 in light mode, and 27 in dark mode.
     */
    public static void applyIconDrawable(
            ImageView imageView,
            Resources res,
            boolean lightTheme,
            int drawableId,
            int themeId) {

        Drawable imageToUse = null;

        // Software layering is switched on first, on Honeycomb and above. If that throws, it is
        // logged and the icon is still applied.
        if (imageView != null) {
            try {
                if (AppUtils.isHoneycombOrAbove()) {
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e1) {
                Logger.error(TAG, e1);
            }
        }

        try{
            // Picks the light or dark variant of the icon for the given id
            if (lightTheme) {
                switch (drawableId) {
                    case 0:
                        imageToUse = res.getDrawable(R.drawable.ic_module_0_light);
                        break;
                    case 1:
                        imageToUse = res.getDrawable(R.drawable.ic_module_1_light);
                        break;
                    case 2:
                        imageToUse = res.getDrawable(R.drawable.ic_module_2_light);
                        break;
                    case 3:
                        imageToUse = res.getDrawable(R.drawable.ic_module_3_light);
                        break;
                    case 4:
                        imageToUse = res.getDrawable(R.drawable.ic_module_4_light);
                        break;
                    case 5:
                        imageToUse = res.getDrawable(R.drawable.ic_module_5_light);
                        break;
                    case 6:
                        imageToUse = res.getDrawable(R.drawable.ic_module_6_light);
                        break;
                    case 8:
                        imageToUse = res.getDrawable(R.drawable.ic_module_8_light);
                        break;
                    case 9:
                        imageToUse = res.getDrawable(R.drawable.ic_module_9_light);
                        break;
                    case 10:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        imageToUse = res.getDrawable(R.drawable.ic_module_10_37_38_39_40_light);
                        break;
                    case 11:
                        imageToUse = res.getDrawable(R.drawable.ic_module_11_light);
                        break;
                    case 13:
                    case 36:
                        imageToUse = res.getDrawable(R.drawable.ic_module_13_36_light);
                        break;
                    case 14:
                        imageToUse = res.getDrawable(R.drawable.ic_module_14_light);
                        break;
                    case 17:
                        imageToUse = res.getDrawable(R.drawable.ic_module_17_light);
                        break;
                    case 19:
                    case 31:
                        imageToUse = res.getDrawable(R.drawable.ic_module_19_31_light);
                        break;
                    case 27:
                        imageToUse = res.getDrawable(R.drawable.ic_module_27_light);
                        break;
                    case 28:
                        imageToUse = res.getDrawable(R.drawable.ic_module_28_light);
                        break;
                    case 32:
                        imageToUse = res.getDrawable(R.drawable.ic_module_32_light);
                        break;
                    case 33:
                        imageToUse = res.getDrawable(R.drawable.ic_module_33_light);
                        break;
                    case 41:
                        imageToUse = res.getDrawable(R.drawable.ic_module_41_light);
                        break;
                }
            }
            else {
                switch(drawableId){
                    case 0:
                        imageToUse = res.getDrawable(R.drawable.ic_module_0_dark);
                        break;
                    case 1:
                        imageToUse = res.getDrawable(R.drawable.ic_module_1_dark);
                        break;
                    case 2:
                        imageToUse = res.getDrawable(R.drawable.ic_module_2_dark);
                        break;
                    case 3:
                        imageToUse = res.getDrawable(R.drawable.ic_module_3_dark);
                        break;
                    case 4:
                        imageToUse = res.getDrawable(R.drawable.ic_module_4_dark);
                        break;
                    case 5:
                        imageToUse = res.getDrawable(R.drawable.ic_module_5_dark);
                        break;
                    case 6:
                        imageToUse = res.getDrawable(R.drawable.ic_module_6_dark);
                        break;
                    case 8:
                        imageToUse = res.getDrawable(R.drawable.ic_module_8_dark);
                        break;
                    case 9:
                        imageToUse = res.getDrawable(R.drawable.ic_module_9_dark);
                        break;
                    case 10:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        imageToUse = res.getDrawable(R.drawable.ic_module_10_37_38_39_40_dark);
                        break;
                    case 11:
                        imageToUse = res.getDrawable(R.drawable.ic_module_11_dark);
                        break;
                    case 13:
                    case 36:
                        imageToUse = res.getDrawable(R.drawable.ic_module_13_36_dark);
                        break;
                    case 14:
                        imageToUse = res.getDrawable(R.drawable.ic_module_14_dark);
                        break;
                    case 17:
                        imageToUse = res.getDrawable(R.drawable.ic_module_17_dark);
                        break;
                    case 19:
                    case 31:
                        imageToUse = res.getDrawable(R.drawable.ic_module_19_31_dark);
                        break;
                    case 24:
                        imageToUse = res.getDrawable(R.drawable.ic_module_24_dark);
                        break;
                    case 28:
                        imageToUse = res.getDrawable(R.drawable.ic_module_28_dark);
                        break;
                    case 32:
                        imageToUse = res.getDrawable(R.drawable.ic_module_32_dark);
                        break;
                    case 33:
                        imageToUse = res.getDrawable(R.drawable.ic_module_33_dark);
                        break;
                    case 41:
                        imageToUse = res.getDrawable(R.drawable.ic_module_41_dark);
                        break;
                }
            }

            // An unmapped id draws nothing, so the view keeps whatever image it already had.
            if(imageToUse == null){
                return;
            }

            // The tint color is read through the application context, not through res. A failure
            // here is logged by the inner catch and does not reach the outer one.
            try{
                setTintedImage(imageView, imageToUse,
                    ResourceHelper.getColor(ApplicationLoader.getAppContext(), R.color.icon_tint_grey));
            }
            catch(Exception e){
                Logger.error(TAG, e);
            }
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Loads the drawable and applies app_accent in SRC_IN mode, so the drawable's pixels take the
     * accent color while keeping their alpha. Unlike most methods here, exceptions are not caught.
     */
    public static Drawable getTintedDrawable(Context context, int drawableId) {
        Drawable layoutDefaultBackground;
        layoutDefaultBackground = ResourceHelper.getDrawable(context, drawableId);
        layoutDefaultBackground.setColorFilter(new PorterDuffColorFilter(ResourceHelper.getColor(
            context,
            R.color.app_accent), PorterDuff.Mode.SRC_IN));
        return layoutDefaultBackground;
    }

    /**
     * Sets the accent filter on the passed drawable itself, replacing any earlier color filter,
     * and returns that same object.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable) {
        drawable.setColorFilter(new PorterDuffColorFilter(ResourceHelper.getColor(
            context,
            R.color.app_accent), PorterDuff.Mode.SRC_IN));

        return drawable;
    }

    /**
     * Lazy singleton using double-checked locking. The fast path reads the volatile field once and
     * locks only when that read finds null.
     */
    public static ThemeManager getInstance(Context context) {
        ThemeManager localInstance = instance;

        if (localInstance == null) {
            synchronized (context) {
                // This second read inside the lock sees an instance another thread may have
                // created while this one waited, so only one instance is stored.
                localInstance = instance;

                if (localInstance == null) {
                    instance = localInstance = new ThemeManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Returns the theme_toolbar color, or 0 if reading the resource throws.
     */
    public static int getPrimaryColor(Context context, int primaryRes){
        try{
            Resources res = context.getResources();

            return res.getColor(R.color.theme_toolbar);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }

        return 0;
    }

    /**
     * Returns a dark-set icon for the id, tinted grey, without touching any view. Unlike
     * applyIconDrawable, ids 1 and 9 share one image and id 14 uses ic_module_icon_14. Any other
     * unlisted id, such as 19 or 41, falls back to the ic_module_default mipmap. So the result is
     * null only when loading throws before an image is assigned.
     */
    public static Drawable getIconDrawable(Resources res, int drawableId) {

        Drawable imageToUse = null;

        try{
            switch(drawableId) {
                case 0:
                    imageToUse = res.getDrawable(R.drawable.ic_module_0_dark);
                    break;
                case 1:
                case 9:
                    imageToUse = res.getDrawable(R.drawable.ic_module_1_dark);
                    break;
                case 2:
                    imageToUse = res.getDrawable(R.drawable.ic_module_2_dark);
                    break;
                case 3:
                    imageToUse = res.getDrawable(R.drawable.ic_module_3_dark);
                    break;
                case 4:
                    imageToUse = res.getDrawable(R.drawable.ic_module_4_dark);
                    break;
                case 5:
                    imageToUse = res.getDrawable(R.drawable.ic_module_5_dark);
                    break;
                case 6:
                    imageToUse = res.getDrawable(R.drawable.ic_module_6_dark);
                    break;
                case 8:
                    imageToUse = res.getDrawable(R.drawable.ic_module_8_dark);
                    break;
                case 10:
                case 37:
                case 38:
                case 39:
                case 40:
                    imageToUse = res.getDrawable(R.drawable.ic_module_10_37_38_39_40_dark);
                    break;
                case 11:
                    imageToUse = res.getDrawable(R.drawable.ic_module_11_dark);
                    break;
                case 13:
                case 36:
                    imageToUse = res.getDrawable(R.drawable.ic_module_13_36_dark);
                    break;
                case 14:
                    imageToUse = res.getDrawable(R.drawable.ic_module_icon_14);
                    break;
                case 17:
                    imageToUse = res.getDrawable(R.drawable.ic_module_17_dark);
                    break;
                case 24:
                    imageToUse = res.getDrawable(R.drawable.ic_module_24_dark);
                    break;
                case 32:
                    imageToUse = res.getDrawable(R.drawable.ic_module_32_dark);
                    break;
                case 33:
                    imageToUse = res.getDrawable(R.drawable.ic_module_33_dark);
                    break;
                default:
                    imageToUse = res.getDrawable(R.mipmap.ic_module_default);
                    break;
            }

            if (imageToUse != null) {
                // Lollipop and later tint through DrawableCompat; older versions get a SRC_IN
                // color filter with the same grey.
                if (AppUtils.isLollipopOrLater()) {
                    DrawableCompat.setTint(imageToUse,
                        ResourceHelper.getColor(ApplicationLoader.getAppContext(), R.color.icon_tint_grey));
                }
                else {
                    imageToUse.setColorFilter(ResourceHelper
                        .getColor(ApplicationLoader.getAppContext(), R.color.icon_tint_grey),
                        PorterDuff.Mode.SRC_IN);
                }
            }
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }

        return imageToUse;
    }

    /**
     * Tints the given drawable and shows it in imageView. Before Lollipop the color filter uses
     * SRC_ATOP, not the SRC_IN used by getIconDrawable. A null imageView throws after the drawable
     * is tinted, and the error is logged.
     */
    public static void setTintedImage(ImageView imageView,
                                      Drawable drawable,
                                      int defaultColor) {
        try {
            Drawable imageToUse = drawable;
            // Tint
            if (AppUtils.isLollipopOrLater()) {
               DrawableCompat.setTint(imageToUse, defaultColor);
            }
            else {
                drawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
            }
            imageView.setImageDrawable(imageToUse);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Applies the accent filter to each menu item's icon and skips items that have none. setIcon
     * is called again so the item shows the filtered drawable.
     */
    public static void tintMenuIcons(Context context, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                tintDrawable(context, drawable);
                item.setIcon(drawable);
            }
        }
    }

    /**
     * Loads the theme colors and drawables into this instance's fields and colors the status bar.
     * If a step throws, the fields set before it keep their new values and the later ones keep
     * their old values.
     */
    public void applyActivityTheme(Context context, Activity activity) {
        try{
            // The saved preference is read on every call, so a changed theme takes effect the next
            // time a screen is themed.
            themeId = ApplicationLoader.getInstance().getPreferences().getAppTheme();
            Resources res = context.getResources();

            StatusBarTinter tintManager = new StatusBarTinter(activity);
            tintManager.setTintEnabled(true);

            toolbarColor = res.getColor(R.color.theme_toolbar);
            statusBarColor = res.getColor(R.color.theme_status_bar);
            res.getColor(R.color.theme_primary_light);
            res.getColor(R.color.theme_primary_dark);
            accentColor = res.getColor(R.color.theme_accent);
            buttonDrawable = res.getDrawable(R.drawable.bg_theme_button);
            res.getDrawable(R.drawable.bg_theme_unused);
            toolbarDrawable = res.getDrawable(R.drawable.bg_back_button);
            // On Lollipop and later the window draws the status bar background itself. Below that,
            // StatusBarTinter paints the color.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }
            else {
                tintManager.setTintColor(statusBarColor);
            }
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Loads the theme fields, then gives the button the bg_theme_button background, skipping a
     * null button.
     */
    public void applyButtonTheme(Context context,
                                          Activity activity,
                                          AppCompatButton button) {
        try {
            applyActivityTheme(context, activity);

            if (button != null) {
                button.setBackgroundDrawable(buttonDrawable);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    /**
     * Both views are optional: a null one is skipped and the other is still themed with
     * toolbarColor or buttonDrawable.
     */
    public void applyToolbarButtonTheme(Context context,
                                          Activity activity,
                                          Toolbar toolbarView,
                                        AppCompatButton button) {
        try{
            applyActivityTheme(context, activity);

            if (toolbarView != null) {
                toolbarView.setBackgroundColor(toolbarColor);
            }
            if (button != null) {
                button.setBackgroundDrawable(buttonDrawable);
            }
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * Colors the toolbar with toolbarColor after loading the theme. A null toolbar throws inside
     * the try and is only logged, while the status bar work done by applyActivityTheme stays in
     * place.
     */
    public void applyToolbarTheme(Context context,
                                  Activity activity,
                                  Toolbar toolbarView) {
        try{
            applyActivityTheme(context, activity);

            toolbarView.setBackgroundColor(toolbarColor);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * Same steps as applyToolbarTheme: the theme fields are loaded, then the toolbar is colored
     * with toolbarColor.
     */
    public void applyToolbarThemeAlt(Context context,
                                     Activity activity,
                                     Toolbar toolbarView) {
        try{
            applyActivityTheme(context, activity);

            toolbarView.setBackgroundColor(toolbarColor);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * The toolbar gets toolbarColor and, when present, the accent view gets accentColor. A null
     * toolbar throws before the accent step, so the accent view is then left unchanged.
     */
    public void applyToolbarAndAccent(Context context,
                                      Activity activity,
                                      Toolbar toolbarTheme,
                                      AppCompatTextView toolbarView,
                                      View accentView) {
        try{
            applyActivityTheme(context, activity);

            toolbarTheme.setBackgroundColor(toolbarColor);

            if (accentView != null) {
                accentView.setBackgroundColor(accentColor);
            }
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }
    /**
     * Colors only the accent view with accentColor after loading the theme fields. A null accent
     * view is logged rather than thrown.
     */
    public void applyAccentView(Context context, Activity activity,
                                AppCompatTextView toolbarView,
                                View accentView) {
        try{
            applyActivityTheme(context, activity);

            accentView.setBackgroundColor(accentColor);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * The toolbar takes toolbarColor. The layout takes dark_text, read directly from the passed
     * context's resources rather than from a loaded field.
     */
    public void applyToolbarAndLayout(Context context, Activity activity,
                                        Toolbar toolbarTheme,
                                      FrameLayout iconLayout) {
        try{
            applyActivityTheme(context, activity);

            toolbarTheme.setBackgroundColor(toolbarColor);
            Resources res = context.getResources();
            int layoutBackground = res.getColor(R.color.dark_text);
            iconLayout.setBackgroundColor(layoutBackground);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * The layout background is set to toolbarColor, so it matches the toolbar color loaded by
     * applyActivityTheme.
     */
    public void applyLayoutColor(Context context, Activity activity,
                                      FrameLayout iconLayout) {
        try{
            applyActivityTheme(context, activity);

            iconLayout.setBackgroundColor(toolbarColor);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * The toolbar gets toolbarColor, and the text view gets toolbarDrawable. applyActivityTheme
     * loads that drawable from bg_back_button, the same resource the icon screens use for their
     * back button.
     */
    public void applyToolbarAndButtonDrawable(Context context, Activity activity,
                                      Toolbar toolbarTheme, AppCompatTextView toolbarView) {
        try{
            applyActivityTheme(context, activity);

            toolbarTheme.setBackgroundColor(toolbarColor);
            toolbarView.setBackgroundDrawable(toolbarDrawable);
        }
        catch(Exception e){
            Logger.error(TAG, e);
        }
    }

}
