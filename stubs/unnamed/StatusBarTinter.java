package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status bar tint manager library (SystemBarTintManager) the app carries under
 * this name and under StatusBarHelper and StatusBarTintHelper. On the Android versions the app
 * runs on, the window colours its status bar itself, so tinting hands on to the window.
 */
public class StatusBarTinter {
    public static final String TAG = "StatusBarTinter";
    public final Window window;
    public boolean tintEnabled;

    public StatusBarTinter(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** A transparent status bar lets the content draw under it. */
    public void setTransparent(boolean transparent) {
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setTintEnabled(true);
    }

    public void setTintColor(int color) {
        // Colours the window's own status bar; SystemBarTintManager instead colours a view it lays
        // behind a translucent status bar.
        if (tintEnabled) window.setStatusBarColor(color);
    }
}
