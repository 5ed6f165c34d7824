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
 * alerts, the keyboard, the main thread, and the local path of a downloaded file.
 *
 * Many members are one rule under several names, as the screens call them. Rules that
 * AppUtils2 also holds (file paths and types, module names, server responses, counts and dates,
 * the progress dialog, the offline queue) are handed on to AppUtils2, so both names give the same
 * answer.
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
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.still);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Call right after finish: the closing screen slides out to the right. */
    public static void applyBackTransition(Activity activity) {
        try {
            activity.overridePendingTransition(R.anim.slide_left_in, android.R.anim.slide_out_right);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The names under which screens open another screen.

    public static void animateEnter(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void animateForward(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void animateOpen(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void applyActivityTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void applyEnterAnimation(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void applyEnterTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void applyOpenTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void applyTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void enterTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void open(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void openNext(Activity activity) {
        applyForwardTransition(activity);
    }

    /** A file of the video library was opened in its viewer screen. */
    public static void onFileOpened(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void overrideEnterAnimation(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void overridePendingTransitionEnter(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void overridePendingTransitionForward(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void playForwardTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void slideInTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void startActivityAnimation(Activity activity) {
        applyForwardTransition(activity);
    }

    public static void startTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    // The names under which screens close.

    public static void animateBack(Activity activity) {
        applyBackTransition(activity);
    }

    public static void animateClose(Activity activity) {
        applyBackTransition(activity);
    }

    public static void animateExit(Activity activity) {
        applyBackTransition(activity);
    }

    public static void applyCloseTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void applyExitAnimation(Activity activity) {
        applyBackTransition(activity);
    }

    public static void applyExitTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void exitScreen(Activity activity) {
        applyBackTransition(activity);
    }

    public static void exitTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void finishActivityAnimation(Activity activity) {
        applyBackTransition(activity);
    }

    public static void finishTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void finishWithTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void goBack(Activity activity) {
        applyBackTransition(activity);
    }

    public static void navigateBack(Activity activity) {
        applyBackTransition(activity);
    }

    public static void onActivityFinished(Activity activity) {
        applyBackTransition(activity);
    }

    public static void overrideExitAnimation(Activity activity) {
        applyBackTransition(activity);
    }

    public static void overridePendingTransitionBack(Activity activity) {
        applyBackTransition(activity);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        applyBackTransition(activity);
    }

    public static void playBackTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void slideOutTransition(Activity activity) {
        applyBackTransition(activity);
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

    public static boolean isHoneycombOrHigher() {
        return isHoneycombOrAbove();
    }

    public static boolean isHoneycombOrLater() {
        return isHoneycombOrAbove();
    }

    // Whether a task may run on AsyncTask's thread pool, beside other tasks.

    public static boolean canExecuteOnExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean canUseThreadPool() {
        return isHoneycombOrAbove();
    }

    public static boolean canUseThreadPoolExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean hasParallelExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean isExecutorAvailable() {
        return isHoneycombOrAbove();
    }

    public static boolean isExecutorSupported() {
        return isHoneycombOrAbove();
    }

    public static boolean supportsParallelExecution() {
        return isHoneycombOrAbove();
    }

    public static boolean supportsParallelExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean supportsThreadPoolExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean useThreadPool() {
        return isHoneycombOrAbove();
    }

    public static boolean useThreadPoolExecutor() {
        return isHoneycombOrAbove();
    }

    /** Both for the thread pool and for the animated list wrappers. */
    public static boolean isApiLevelSupported() {
        return isHoneycombOrAbove();
    }

    public static boolean isNewerApiLevel() {
        return isHoneycombOrAbove();
    }

    public static boolean isNewerSdk() {
        return isHoneycombOrAbove();
    }

    // Whether a list gets the animated header wrappers (AdapterWrapper, HeaderAdapterWrapper).

    public static boolean isAnimationEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean isListAnimationEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean needsHeaderAdapter() {
        return isHoneycombOrAbove();
    }

    // Whether the options menu gets its action views (refresh wheel, like, stats items).

    public static boolean isCustomMenuEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean isMenuActionsEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean isMenuEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean isRefreshMenuSupported() {
        return isHoneycombOrAbove();
    }

    public static boolean shouldShowSyncItem() {
        return isHoneycombOrAbove();
    }

    public static boolean isStatsEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean isStatsHidingEnabled() {
        return isHoneycombOrAbove();
    }

    public static boolean shouldShowStats() {
        return isHoneycombOrAbove();
    }

    // Whether a WebView gets built-in zoom without controls, JavaScript and zoom support.

    public static boolean canUseWebSettings() {
        return isHoneycombOrAbove();
    }

    public static boolean isWebSettingsAllowed() {
        return isHoneycombOrAbove();
    }

    public static boolean supportsAdvancedWebSettings() {
        return isHoneycombOrAbove();
    }

    /**
     * The full-screen video drops the window title and goes full screen where the theme gives
     * the window an action bar title, which it does from Honeycomb.
     */
    public static boolean shouldHideTitleBar() {
        return isHoneycombOrAbove();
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

    public static boolean shouldApplyLocale() {
        return isLocaleOverrideEnabled();
    }

    public static boolean shouldWrapContext() {
        return isLocaleOverrideEnabled();
    }

    public static boolean shouldWrapLocale() {
        return isLocaleOverrideEnabled();
    }

    /** Lollipop (API 21): drawable tint, and the executor path of the events list. */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** PdfRenderer exists from Lollipop; before it a PDF opens in the plain viewer. */
    public static boolean isPdfRendererSupported() {
        return isLollipopOrLater();
    }

    public static boolean canOpenPdf() {
        return isPdfRendererSupported();
    }

    public static boolean supportsPdfRenderer() {
        return isPdfRendererSupported();
    }

    /**
     * Whether the screen is large or extra large (a tablet): the course screen opens a PDF in
     * the page renderer there, and in the viewer on phones.
     */
    public static boolean isLargeScreen() {
        try {
            int size = Resources.getSystem().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Marshmallow (API 23) asks for dangerous permissions at run time. */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMarshmallowOrLater() {
        return isMarshmallowOrAbove();
    }

    public static boolean hasRuntimePermissions() {
        return isMarshmallowOrAbove();
    }

    public static boolean isRuntimePermissionNeeded() {
        return isMarshmallowOrAbove();
    }

    public static boolean isRuntimePermissionRequired() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsRuntimePermission() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsRuntimePermissions() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsStoragePermission() {
        return isMarshmallowOrAbove();
    }

    public static boolean requiresRuntimePermissions() {
        return isMarshmallowOrAbove();
    }

    public static boolean shouldAskPermissions() {
        return isMarshmallowOrAbove();
    }

    public static boolean shouldRequestPermissions() {
        return isMarshmallowOrAbove();
    }

    /**
     * From Nougat (API 24) a file:// uri handed to another app (the camera, a viewer) throws, so
     * the file provider's content uri is used, and the photo's path is kept apart because that
     * uri cannot be turned back into a path.
     */
    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isNougatOrLater() {
        return isNougatOrAbove();
    }

    public static boolean isFileProviderRequired() {
        return isNougatOrAbove();
    }

    public static boolean needsContentUri() {
        return isNougatOrAbove();
    }

    public static boolean needsFileProvider() {
        return isNougatOrAbove();
    }

    public static boolean requiresFileProvider() {
        return isNougatOrAbove();
    }

    public static boolean shouldUseFileProvider() {
        return isNougatOrAbove();
    }

    public static boolean useCapturedPicturePath() {
        return isNougatOrAbove();
    }

    public static boolean useFileProvider() {
        return isNougatOrAbove();
    }

    /** The grievance camera's name for the same file provider rule. */
    public static boolean isScopedStorage() {
        return isNougatOrAbove();
    }

    // ---------------------------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------------------------

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        try {
            return AppUtils2.isNetworkAvailable();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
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

    public static void showShortMessage(Context context, String message) {
        showToast(context, message);
    }

    /** A long toast: an error or a server's message, which takes longer to read. */
    public static void showMessage(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message);
    }

    /** An alert with a title, a message and an OK button that closes it. */
    public static void showAlert(Activity activity, String title, String message) {
        try {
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

    public static void showAlertDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showDialog(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    public static void showWarning(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    /** The server's answer to a submitted form, shown as an alert. */
    public static void showResponseMessage(Activity activity, String message) {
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
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setContent(message);
            builder.setPositiveText(activity.getString(android.R.string.ok));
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
            AppUtils2.showProgressDialog((Activity) context, message);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The notice that an action was saved while offline and will be sent later. */
    public static void showOfflineNotice(Activity activity, int requestType) {
        try {
            AppUtils2.showOfflineMessage(activity, requestType);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Keeps a request made while offline (url, body, method) for the offline sync to send. */
    public static void saveOfflineRequest(String url, String params, int method) {
        try {
            AppUtils2.queueOfflineRequest(url, params, method);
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
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Sets the app's text typeface on the view. */
    public static void applyFont(TextView textView) {
        try {
            AppUtils2.applyTypeface(textView);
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
            pager.requestLayout();
            pager.invalidate();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void updatePagerView(View pager) {
        refreshPager(pager);
    }

    // ---------------------------------------------------------------------------------------
    // Main thread
    // ---------------------------------------------------------------------------------------

    /** Runs the task on the main thread, after what is queued there now. */
    public static void runOnMainThread(Runnable runnable) {
        try {
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void post(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Runs the task on the main thread after the given milliseconds. */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Files: each downloaded file has a fixed local path, made from its type and the file name
    // in its URL; the screens look there before downloading again.
    // ---------------------------------------------------------------------------------------

    /** The file name at the end of a URL. */
    public static String getFileNameFromUrl(String url) {
        try {
            return AppUtils2.getFileName(url);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The banner's name for the same rule. */
    public static String extractPath(String url) {
        return getFileNameFromUrl(url);
    }

    /** The file name of a YouTube thumbnail, whose URLs all end alike. */
    public static String getYoutubeFileName(String url) {
        try {
            return AppUtils2.getYoutubeFileName(url);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The type code of a file type name the server sends (image, video, pdf ...). */
    public static int getFileType(String type) {
        try {
            return AppUtils2.getFileType(type);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0;
    }

    /** The type code of a file, read from its URL's extension. */
    public static int getFileTypeFromUrl(String url) {
        try {
            return AppUtils2.getUrlFileType(url);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0;
    }

    /** The local path of a file of the given type and name, or of its thumbnail. */
    public static String getLocalFilePath(int type, boolean isThumbnail, String fileName) {
        try {
            return AppUtils2.getLocalFilePath(type, isThumbnail, fileName);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The banner's name for the same rule. */
    public static String buildPath(int type, boolean isThumbnail, String fileName) {
        return getLocalFilePath(type, isThumbnail, fileName);
    }

    /** Writes the downloaded picture to the given local path, so the next load finds it there. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            AppUtils2.saveBitmap(bitmap, path);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Modules, server answers, counts and dates
    // ---------------------------------------------------------------------------------------

    /** The module name of a module id. */
    public static String getModuleName(int moduleId) {
        try {
            return AppUtils2.getModuleName(moduleId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The category the detail screens are given for a module id. */
    public static String getCategory(String moduleId) {
        try {
            return AppUtils2.getCategory(moduleId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The message a server answer carries. */
    public static String getResponseMessage(String response) {
        try {
            return AppUtils2.getResponseMessage(response);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** Whether a server answer reports success. */
    public static boolean isSuccessResponse(String response) {
        try {
            return AppUtils2.isSuccessResponse(response);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** A like or reply count as the lists show it. */
    public static String formatCount(String count) {
        try {
            return AppUtils2.formatCount(count);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return count;
    }

    /** A sent date and time as the lists show them. */
    public static String formatDateTime(String date, String time) {
        try {
            return AppUtils2.formatDateTime(date, time);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return date + " " + time;
    }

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
        SimpleDateFormat format = new SimpleDateFormat(ARCHIVE_DATE_FORMAT, Locale.US);
        String day = date.trim();
        if (day.length() > ARCHIVE_DATE_FORMAT.length()) {
            day = day.substring(0, ARCHIVE_DATE_FORMAT.length());
        }
        Date archiveDay = format.parse(day);
        Date today = format.parse(format.format(new Date()));
        return archiveDay.after(today);
    }
}
