/*
 * Shows a snackbar inside an activity's content view. The constructor inflates the snackbar view
 * and finds or creates the container that displays it. Builder collects the message, colors,
 * duration and payload, and build shows the snack immediately and returns the manager. Clicking
 * the action view passes the current snack's payload to the action callback when one is set and
 * the container is showing, and always hides the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.R;
import com.application.ui.view.SnackContainer;

public class SnackbarManager {

    //Views
    public SnackContainer container;
    /**
     * Inflated once per manager and reused for every snack shown through it.
     */
    public View view;

    public ActionCallback actionCallback;

    /**
     * No method here sets it, so display passes null to the container unless a caller assigns the
     * field directly.
     */
    public VisibilityListener visibilityListener;

    public SnackbarManager(Activity activity) {
        ViewGroup activityRootView = (ViewGroup) activity.findViewById(android.R.id.content);
        //Inflate view to this layout
        View v = activity.getLayoutInflater().inflate(R.layout.view_snackbar, activityRootView, false);

        initViews(activityRootView, v);
    }

    public static SnackbarManager withAction(SnackbarManager snackbar, ActionCallback callback) {
        return snackbar.setActionCallback(callback);
    }

    public static void show(SnackbarManager snackbar, SnackbarInfo snackbarInfo) {
        snackbar.display(snackbarInfo);
    }

    public static ActionCallback getActionCallback(SnackbarManager snackbar) {
        return snackbar.actionCallback;
    }

    public static SnackContainer getContainer(SnackbarManager snackbar) {
        return snackbar.container;
    }

    /**
     * Set if the snackbar is dismissible
     *
     * @param dismissible true if snackbar can be dismissed by user
     */
    public void setDismissible(boolean dismissible) {
        container.setDismissible(dismissible);
    }

    /**
     * Init views
     *
     * @param activityRootView View of root layout for activity
     * @param v                Inflated view
     */
    public final void initViews(ViewGroup activityRootView, View v) {
        container = activityRootView.findViewById(R.id.container_snackbar);
        // Reuses a container already present in the layout; otherwise a new one is created from
        // the root view.
        if (container == null) {
            container = new SnackContainer(activityRootView);
        }
        view = v;
        TextView title = view.findViewById(R.id.tv_snackbar_action);
        // The click listener is a field initializer, which runs before the constructor body, so it
        // is already non-null here.
        title.setOnClickListener(actionClickListener);
    }

    public final SnackbarManager setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;

        return this;
    }

    public final void display(SnackbarInfo snackbarInfo) {
        container.showSnack(snackbarInfo, view, visibilityListener);
    }

    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The payload is delivered only while a snack is showing, but the container is hidden
            // on every click.
            if (getActionCallback(SnackbarManager.this) != null && getContainer(SnackbarManager.this).isShowing()) {
                getActionCallback(SnackbarManager.this).onAction(getContainer(SnackbarManager.this).getCurrentSnack().payload);
            }
            getContainer(SnackbarManager.this).hide();
        }
    };

    public enum Style {
        DEFAULT,
        ALERT,
        CONFIRM,
        INFO
    }

    public static class Builder {
        public String message;
        public String actionText;
        public ColorStateList actionTextColor;
        public ColorStateList backgroundColor;
        public int textColor;
        public int actionId = 0;
        public short duration = 3500;
        public Parcelable payload;
        public Typeface typeface;

        public boolean cancelable;
        /**
         * No builder method sets this, so build changes dismissibility only if a caller sets this
         * field and cancelable directly.
         */
        public boolean hasCancelable;
        public Context context;
        public SnackbarManager snackbar;

        public Builder(Activity activity) {
            this.context = activity.getApplicationContext();
            this.snackbar = new SnackbarManager(activity);
        }

        /**
         * Maps a style to an action-text color list; DEFAULT and any unlisted value fall back to
         * the neutral color.
         */
        public final ColorStateList getColor(Style style) {
            switch (style) {
                case ALERT:
                    return this.context.getResources().getColorStateList(R.color.stroke_failed);
                case INFO:
                    return this.context.getResources().getColorStateList(R.color.stroke_info);
                case CONFIRM:
                    return this.context.getResources().getColorStateList(R.color.stroke_confirmation);
                case DEFAULT:
                default:
                    return this.context.getResources().getColorStateList(R.color.stroke_neutral);
            }
        }

        /**
         * Action text is upper-cased, a missing action color becomes the neutral color, and a
         * missing background becomes the primary color. The text color ternary yields textColor in
         * both branches, so 0 is passed through unchanged.
         */
        public SnackbarManager build() {
            SnackbarInfo snackbarInfo = new SnackbarInfo(
                    message,
                    actionText != null ? actionText.toUpperCase() : null,
                    actionId,
                    payload,
                    duration,
                    actionTextColor == null ? getColor(Style.DEFAULT) : actionTextColor,
                    backgroundColor == null ? this.context.getResources().getColorStateList(R.color.primary) : backgroundColor,
                    textColor != 0 ? textColor : 0,
                    typeface);

            if (this.hasCancelable) {
                snackbar.setDismissible(cancelable);
            }

            // build both assembles and displays the snack, so no separate show call is needed.
            SnackbarManager.show(snackbar, snackbarInfo);
            return this.snackbar;
        }

        /**
         * Set the callback that is run when the action of the snackbar is clicked.
         *
         * @param listener ActionCallback to be executed on action click of snackbar
         */
        public Builder setAction(ActionCallback listener) {
            // The callback goes straight onto the manager rather than into SnackbarInfo, so it
            // applies to every snack this manager shows.
            SnackbarManager.withAction(this.snackbar, listener);
            return this;
        }

        /**
         * Set the action text of the SnackBar.
         *
         * @param text the action text to be shown
         */
        public Builder setActionText(String text) {
            this.actionText = text;
            return this;
        }

        /**
         * Set the action text's color
         *
         * @param color color resource id
         */
        public Builder setActionTextColor(int color) {
            this.actionTextColor = this.context.getResources().getColorStateList(color);

            return this;
        }

        /**
         * Set the duration of the Snackbar
         *
         * @param duration duration
         */
        public Builder setDuration(Short duration) {
            // Unboxes the Short, so a null argument throws a NullPointerException.
            this.duration = duration;
            return this;
        }

        /**
         * Set main message of SnackBar
         *
         * @param message message to be displayed at main part of snackbar
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the style
         *
         * @param style style that selects the action text color
         */
        public Builder setStyle(Style style) {
            // Overwrites any earlier setActionTextColor value, and the reverse also holds, because
            // both write the same field.
            this.actionTextColor = getColor(style);

            return this;
        }
    }

    public interface ActionCallback {
        void onAction(Parcelable payload);
    }

    public interface VisibilityListener {
        void onShown(int event);

        void onDismissed(int event);
    }
}
