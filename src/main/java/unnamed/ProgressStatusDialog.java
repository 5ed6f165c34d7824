/*
 * The constructor builds the views in code and keeps them in fields that the setters restyle
 * later. A main-thread Handler carries the delayed close. show clears anything still queued, so a
 * close left over from an earlier result cannot shut a dialog that has just been shown again. Back
 * presses and outside taps cannot close the dialog, only the result timer or the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.ui.view.ProgressWheel;

/**
 * The status dialog of the attendance scanner: a spinning wheel with a label while the request
 * runs, then a tick (showSuccess) or a cross (showError) that closes the dialog after a moment so
 * that the next code can be scanned.
 */
public class ProgressStatusDialog extends Dialog {
    public static final String TAG = "ProgressStatusDialog";
    /**
     * How long the result mark stays before the dialog closes itself: one second.
     */
    public static final long RESULT_DISPLAY_MS = 1000L;

    public ProgressWheel wheel;
    public TextView statusView;
    public TextView labelView;
    /**
     * Stored so that showSuccess tints the tick in the colour last given to setPrimaryColor, or in
     * this default.
     */
    public int primaryColor = 0xff3f51b5;
    public int secondaryColor = 0xffb0bec5;
    /**
     * Bound to the main looper so that the delayed dismiss runs on the UI thread, whichever thread
     * built the dialog.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ProgressStatusDialog(Context context) {
        super(context);
        try {
            // Must come before setContentView, because requesting a window feature after content
            // is added throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            // dp converts with the screen density, so 24 dp is 72 px at density 3.0.
            int padding = dp(24);
            root.setPadding(padding, padding, padding, padding);
            wheel = new ProgressWheel(context);
            root.addView(wheel, new LinearLayout.LayoutParams(dp(64), dp(64)));
            statusView = new TextView(context);
            // 40 sp, so the tick or cross shows as a large symbol in the wheel's place.
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            statusView.setGravity(Gravity.CENTER);
            // Hidden at first. showResult makes it visible and each show hides it again.
            statusView.setVisibility(View.GONE);
            root.addView(statusView);
            labelView = new TextView(context);
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(0, dp(12), 0, 0);
            root.addView(labelView);
            setContentView(root);
            // With cancelable off, neither the back key nor a tap outside closes the dialog while
            // a scan request runs.
            setCancelable(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /** Colour of the wheel and of the tick. */
    public void setPrimaryColor(int color) {
        primaryColor = color;
        wheel.setBarColor(color);
    }

    /** Colour of the wheel's track. */
    public void setSecondaryColor(int color) {
        secondaryColor = color;
        wheel.setRimColor(color);
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }

    /** Width of the dialog's window in pixels. */
    public void setSize(int width) {
        try {
            // The height stays wrap-content, so the dialog grows with the label text.
            getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void show() {
        try {
            // Each show starts from the spinning state, as the dialog is reused between scans.
            handler.removeCallbacksAndMessages(null);
            wheel.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Called outside the try, so the dialog still appears even if resetting the views failed.
        super.show();
    }

    public void showSuccess() {
        showResult("\u2714", primaryColor);
    }

    public void showError() {
        // The cross always uses this fixed red, whatever primaryColor holds.
        showResult("\u2716", 0xffe53935);
    }

    /** Replaces the wheel by the result mark and closes the dialog a moment later. */
    public void showResult(String mark, int color) {
        try {
            wheel.setVisibility(View.GONE);
            statusView.setText(mark);
            statusView.setTextColor(color);
            statusView.setVisibility(View.VISIBLE);
            // Each result queues its own close. Two results within a second leave two closes
            // queued, and the first one to run closes the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked because the caller may already have closed the dialog during
                        // that second.
                        if (isShowing()) dismiss();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }, RESULT_DISPLAY_MS);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public int dp(float value) {
        // The cast truncates toward zero. For example, 24 dp at density 1.5 gives 36 px, and 10 dp
        // at 1.33 gives 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
