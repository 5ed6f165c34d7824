/*
 * A FrameLayout that holds at most one snack view at a time. showSnack empties the frame, fills
 * the view's message and action texts from the SnackbarInfo, adds the view, reports onShown and
 * posts hideRunnable after the snack's duration. hide, called from that runnable or from a tap
 * when dismissible, removes the view, clears currentSnack and reports onDismissed. isShowing reads
 * only currentSnack, and hideRunnable is one shared instance, so removeCallbacks can always cancel
 * the pending hide.
 */
package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.R;

import unnamed.Logger;
import unnamed.SnackbarInfo;
import unnamed.SnackbarManager;

/**
 * Holds the snackbar at the bottom of the activity: shows one snack view filled from its
 * SnackbarInfo, hides it after the snack's duration (or on a tap when dismissible) and tells the
 * visibility listener.
 */
public class SnackContainer extends FrameLayout {
    public static final String TAG = "SnackContainer";

    public SnackbarInfo currentSnack;
    public View snackView;
    public SnackbarManager.VisibilityListener visibilityListener;
    public boolean dismissible = true;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SnackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A container added over the bottom of the given root, for layouts that hold none. */
    public SnackContainer(ViewGroup root) {
        super(root.getContext());
        try {
            // Only a FrameLayout root honours the bottom gravity. Any other root gets plain
            // match-width params and places the container by its own rules.
            ViewGroup.LayoutParams params = root instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(this, params);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Whether a tap on the snack hides it. */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isShowing() {
        return currentSnack != null;
    }

    public SnackbarInfo getCurrentSnack() {
        return currentSnack;
    }

    /** Shows the snack, replacing one still shown, and schedules its hiding. */
    public void showSnack(SnackbarInfo info, View view, SnackbarManager.VisibilityListener listener) {
        try {
            // Cancels the hide scheduled for a snack being replaced, so it cannot cut the new
            // snack short.
            removeCallbacks(hideRunnable);
            removeAllViews();
            // A view can have only one parent, and addView below would throw if the view were
            // still in another one.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            currentSnack = info;
            snackView = view;
            // The listener of a replaced snack is overwritten without an onDismissed call.
            visibilityListener = listener;
            TextView message = view.findViewById(R.id.tv_snackbar_message);
            if (message != null) {
                message.setText(info.message);
                // A textColor of zero or a null typeface leaves the layout's own colour and
                // typeface.
                if (info.textColor != 0) message.setTextColor(info.textColor);
                if (info.typeface != null) message.setTypeface(info.typeface);
            }
            TextView action = view.findViewById(R.id.tv_snackbar_action);
            if (action != null) {
                // Without a message view, the one text shows the message and the action.
                action.setText(message != null ? info.actionText : join(info.message, info.actionText));
                if (info.actionTextColor != null) action.setTextColor(info.actionTextColor);
                // actionId is a drawable resource placed left of the action text; 0 means none.
                if (info.actionId != 0) action.setCompoundDrawablesWithIntrinsicBounds(info.actionId, 0, 0, 0);
            }
            // Only the colour of the list's default state is used.
            if (info.backgroundColor != null) view.setBackgroundColor(info.backgroundColor.getDefaultColor());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissible) hide();
                }
            });
            addView(view);
            setVisibility(VISIBLE);
            // 0 is passed on every show, as on every dismiss.
            if (listener != null) listener.onShown(0);
            // duration is taken in milliseconds, as postDelayed expects.
            postDelayed(hideRunnable, info.duration);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String join(String message, String action) {
        if (action == null) return message;
        // Null parts are dropped: a null message gives just the action, and both null give null.
        return message == null ? action : message + "  " + action;
    }

    /** Removes the snack shown, if any. */
    public void hide() {
        try {
            // Cancelled before the null check, so a hide by tap also drops the pending timed hide.
            removeCallbacks(hideRunnable);
            // Returns without calling the listener when nothing is shown, so repeated calls report
            // only one dismissal.
            if (currentSnack == null) return;
            // The container itself stays visible, only empty.
            removeAllViews();
            currentSnack = null;
            snackView = null;
            if (visibilityListener != null) visibilityListener.onDismissed(0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
