/*
 * Static helpers the screens call for transitions, messages, dialogs, the soft keyboard and
 * delayed work. The only state they keep is the shared main-thread handler. Each helper catches
 * and logs its own exceptions, so a failed toast or dialog never reaches the caller, and
 * isFullScreenDisabled answers true when the setting cannot be read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
 * toasts, messages and simple dialogs, the soft keyboard, posting work to the main thread, and
 * whether the splash screen goes full screen.
 */
public class ActivityNavigator {

    public static final String TAG = ActivityNavigator.class.getSimpleName();

    /**
     * Bound to the main looper when the class loads, so a task posted from any thread runs on the
     * main thread; all callers share it, and it holds each pending task until that task runs.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- transitions ----

    /** A screen that opens fades in over the one it leaves. */
    public static void applyOpenTransition(Activity activity) {
        try {
            // The override applies to the activity change that was just started or finished, so
            // callers make it right after startActivity or finish.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A screen that closes slides out to the right, uncovering the one below. */
    public static void applyExitTransition(Activity activity) {
        try {
            // slide_in_left brings the screen below in from the left while slide_out_right moves
            // the closing screen away.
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
            // android.R.id.content is the frame that holds the screen's layout; Snackbar needs a
            // view in the hierarchy to find a parent to attach to.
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
            // A dialog shown on an activity that is finishing can fail to get a window, so it is
            // skipped then.
            if (activity.isFinishing()) {
                return;
            }
            // A null listener on OK is enough, because AlertDialog closes itself after any of its
            // buttons is pressed.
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
            // Focus comes first because the input method shows the keyboard only for the view that
            // has focus.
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
            // A view that is not attached to a window has a null token, and the call then hides
            // nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Runs the task on the main thread after the delay in milliseconds. */
    public static void runDelayed(Runnable task, long delayMillis) {
        try {
            // The handler keeps the task until the delay has passed on the main thread's clock.
            mainHandler.postDelayed(task, delayMillis);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- settings checks ----

    /** The splash screen goes full screen only when the settings ask for full-screen mode. */
    public static boolean isFullScreenDisabled() {
        try {
            // Inverts the preference. When the loader or the preferences throw, the catch returns
            // true, so the splash screen stays out of full screen.
            return !ApplicationLoader.getInstance().getPreferences().isFullscreenMode();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }
}
