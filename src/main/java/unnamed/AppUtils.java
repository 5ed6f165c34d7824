/*
 * Static helpers the screens call around their work; the ones that touch the platform wrap the
 * call in a try block that only logs, so a failure never reaches the caller, with isFutureDate as
 * the one helper that lets its error through. The transition helpers must follow startActivity or
 * finish. The version checks gate newer platform calls, and the message helpers show toasts or
 * alerts. The keyboard, pager and main-thread helpers act on views and the main looper, and expiry
 * parsing is handed to AppUtils2.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.application.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens call around their work: the slide animation of a screen opening or
 * closing, version checks that pick between an older and a newer platform path, messages and
 * alerts, the keyboard and the main thread. File paths and types, module names, server responses,
 * counts and dates, the progress dialog and the offline queue are AppUtils2's.
 */
public final class AppUtils {

    public static final String TAG = "AppUtils";

    /** Date of an archive date as the server sends it and as ApplicationDB compares it. */
    public static final String ARCHIVE_DATE_FORMAT = "yyyy-MM-dd";

    // ---------------------------------------------------------------------------------------
    // Screen transitions. A screen that opens slides in from the right over the still screen
    // below it; a screen that closes slides out to the right and uncovers the one below.
    // ---------------------------------------------------------------------------------------

    /** Call right after startActivity: the new screen slides in from the right. */
    public static void applyForwardTransition(Activity activity) {
        try {
            // overridePendingTransition only takes effect when it is called right after
            // startActivity or finish. The still animation keeps the screen underneath in place
            // while the new one slides over it.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.still);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Call right after finish: the closing screen slides out to the right. */
    public static void applyBackTransition(Activity activity) {
        try {
            // The closing screen leaves with the platform's slide_out_right, and the screen it
            // uncovers enters with the app's slide_left_in.
            activity.overridePendingTransition(R.anim.slide_left_in, android.R.anim.slide_out_right);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Platform version checks. Each guards a call that an older platform lacks; the screens
    // take the older path otherwise.
    // ---------------------------------------------------------------------------------------

    /**
     * Honeycomb (API 11) brought AsyncTask.executeOnExecutor and the thread pool, the property
     * animations of the list wrappers, menu action views and WebView's zoom control settings.
     */
    public static boolean isHoneycombOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Chrome custom tabs run from Jelly Bean (API 16); before it the link opens in a WebView. */
    public static boolean shouldUseCustomTab() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * The locale wrapper builds a context with its own configuration
     * (createConfigurationContext), which exists from Jelly Bean MR1 (API 17).
     */
    public static boolean isLocaleOverrideEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Lollipop (API 21): drawable tint, the executor path of the events list, and PdfRenderer
     * (before it a PDF opens in the plain viewer).
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Whether the screen is large or extra large (a tablet): the course screen opens a PDF in
     * the page renderer there, and in the viewer on phones.
     */
    public static boolean isLargeScreen() {
        try {
            // screenLayout packs several fields into one value, and the mask keeps only the size
            // bits. Sizes rise from small through normal and large to extra large, so one >= test
            // covers both large and extra large. The value comes from the system's configuration,
            // not from a screen's.
            int size = Resources.getSystem().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Reached only after an exception, so a failed check treats the device as a phone.
        return false;
    }

    /** Marshmallow (API 23) asks for dangerous permissions at run time. */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * From Nougat (API 24) a file:// uri handed to another app (the camera, a viewer) throws, so
     * the file provider's content uri is used, and the photo's path is kept apart because that
     * uri cannot be turned back into a path.
     */
    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // ---------------------------------------------------------------------------------------
    // Messages and alerts
    // ---------------------------------------------------------------------------------------

    /** A short toast. */
    public static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A long toast: an error or a server's message, which takes longer to read. */
    public static void showMessage(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** An alert with a title, a message and an OK button that closes it. */
    public static void showAlert(Activity activity, String title, String message) {
        try {
            // A null title, as the one-argument overload passes, leaves the dialog without a
            // title. The OK button has no listener, so pressing it only dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** An alert with a message only. */
    public static void showAlert(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    /**
     * An alert with a title and message that cannot be cancelled; OK closes it and hands the
     * dialog to the callback (onPositive), whose screen then goes on (closes, returns a result).
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       AlertDialogBuilder.DialogCallback callback) {
        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(activity);
            // The title is set only when one is given, so showMessageDialog's null gives a dialog
            // with the message alone.
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setContent(message);
            builder.setPositiveText(activity.getString(android.R.string.ok));
            // Not cancellable, so Back or a touch outside cannot close the dialog and skip the
            // callback the screen waits on.
            builder.setCancelable(false);
            builder.setCallback(callback);
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The same alert without a title. */
    public static void showMessageDialog(Activity activity, String message,
                                         AlertDialogBuilder.DialogCallback callback) {
        showAlertDialog(activity, null, message, callback);
    }

    /**
     * After a capture is sent, the server's answer is a link or a message: a web link opens in
     * the browser, any other text is shown as an alert.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            // An empty answer shows nothing at all.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                showAlert(activity, null, url);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The app-wide progress dialog; AppUtils2.dismissProgressDialog closes it. The stores hold
     * their screen as a Context; the dialog needs that screen's window, so it is taken as the
     * activity it is.
     */
    public static void showProgressDialog(Context context, String message) {
        try {
            // A Context that is not an Activity fails the cast; the ClassCastException is caught
            // and logged, and no dialog shows.
            AppUtils2.showProgressDialog((Activity) context, message);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard and views
    // ---------------------------------------------------------------------------------------

    /** Hides the soft keyboard from the window of the given view. */
    public static void hideKeyboard(View view) {
        try {
            // The view's window token picks the window whose keyboard is closed; flags 0 asks for
            // no special handling.
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Focuses the given field and shows the soft keyboard for it. */
    public static void showKeyboard(View view) {
        try {
            // Focus comes first, because the input method shows the keyboard only for the view
            // that holds focus. SHOW_IMPLICIT marks the request as not explicitly made by the
            // user, so the system may decline it.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * After the quiz or feedback screen changed its buttons for the current question, the pager
     * lays its page out again so the question shows with them.
     */
    public static void refreshPager(View pager) {
        try {
            // requestLayout measures and places the pager again, and invalidate redraws it even
            // when its size did not change.
            pager.requestLayout();
            pager.invalidate();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Main thread
    // ---------------------------------------------------------------------------------------

    /** Runs the task on the main thread, after what is queued there now. */
    public static void runOnMainThread(Runnable runnable) {
        try {
            // A new Handler on the main looper is made for each call. post queues the task behind
            // what is already waiting, so even a call made on the main thread does not run the
            // task at once. Nothing is kept that could cancel it later.
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Runs the task on the main thread after the given milliseconds. */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        try {
            // The delay counts from now on the uptime clock that Handler uses.
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /**
     * The content expiry of a broadcast (a server date and time) in epoch milliseconds; 0 means
     * it never expires.
     */
    public static long parseContentExpiry(String contentExpiry) {
        try {
            // An empty or unreadable date comes back as 0.
            return Long.parseLong(AppUtils2.getExpiryMillis(contentExpiry));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0L;
    }

    /**
     * Whether an archive date (yyyy-MM-dd, time after the date ignored) is still ahead. A
     * broadcast is archived from its archive date on: a date of today or before is not in the
     * future. An unreadable date throws, so the caller keeps its earlier archive state.
     */
    public static boolean isFutureDate(String date) throws java.text.ParseException {
        // Locale.US keeps the pattern and the digits independent of the device language. A new
        // format is made on each call because SimpleDateFormat keeps parse state and must not be
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(ARCHIVE_DATE_FORMAT, Locale.US);
        String day = date.trim();
        // Only the leading yyyy-MM-dd is kept, so a date followed by a space and a time is cut to
        // its first ten characters. A shorter value is parsed as it is and throws if it does not
        // fit the pattern.
        if (day.length() > ARCHIVE_DATE_FORMAT.length()) {
            day = day.substring(0, ARCHIVE_DATE_FORMAT.length());
        }
        Date archiveDay = format.parse(day);
        // Today is formatted and parsed back to drop the time of day, so both sides fall at
        // midnight of their day. after() is then true only for tomorrow or later, and a date equal
        // to today is not in the future.
        Date today = format.parse(format.format(new Date()));
        return archiveDay.after(today);
    }
}
