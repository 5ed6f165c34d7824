package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.application.utils.ApplicationLoader;
import com.google.android.material.snackbar.Snackbar;

/**
 * Screen helpers shared by the screens: the transitions played when a screen opens or closes,
 * toasts, messages and simple dialogs, the soft keyboard, posting work to the main thread, and the
 * platform checks the screens branch on.
 */
public class ActivityNavigator {

    public static final String TAG = ActivityNavigator.class.getSimpleName();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- transitions ----

    /** A screen that opens fades in over the one it leaves. */
    public static void applyOpenTransition(Activity activity) {
        try {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A screen that closes slides out to the right, uncovering the one below. */
    public static void applyExitTransition(Activity activity) {
        try {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- messages ----

    public static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the message in a snackbar at the bottom of the screen; falls back to a long toast when
     * the screen has no content view yet.
     */
    public static void showMessage(Activity activity, String message) {
        try {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A dialog with a title, a message and an OK button that closes it. */
    public static void showDialog(Activity activity, String title, String message) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- keyboard and threads ----

    public static void showKeyboard(View view) {
        try {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Runs the task on the main thread after the delay in milliseconds. */
    public static void runDelayed(Runnable task, long delayMillis) {
        try {
            mainHandler.postDelayed(task, delayMillis);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- platform checks ----

    /** AsyncTask.executeOnExecutor and the thread-pool executor exist from API 11. */
    public static boolean supportsThreadPoolExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** The WebView zoom settings the screens set (setDisplayZoomControls) exist from API 11. */
    public static boolean shouldEnableWebViewSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Menu items can be hidden at run time from API 11, where the options menu is the action bar. */
    public static boolean isHideStatsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Permissions are asked for at run time from API 23. */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A screen's context is wrapped with the app's language from API 17, where a context can be
     * made with its own configuration.
     */
    public static boolean isLocaleOverrideEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** The splash screen goes full screen only when the settings ask for full-screen mode. */
    public static boolean isFullScreenDisabled() {
        try {
            return !ApplicationLoader.getInstance().getPreferences().isFullscreenMode();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }
}
