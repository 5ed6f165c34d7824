/*
 * Adds to SnackbarManager only a constructor that passes the activity on and a Builder whose one
 * extra setter stores an icon.
 */
package unnamed;

import android.app.Activity;

/**
 * The snackbar under the name the interactive screen gives it: a hint with one action at the
 * bottom of the screen. It is SnackbarManager (its Style, ActionCallback and Builder); the Builder
 * only adds the action's icon.
 */
public class HintPopup extends SnackbarManager {
    public static final String TAG = "HintPopup";

    public HintPopup(Activity activity) {
        super(activity);
    }

    public static class Builder extends SnackbarManager.Builder {
        public Builder(Activity activity) {
            super(activity);
        }

        /** Icon drawn beside the action text. */
        public Builder setIconRes(int iconRes) {
            // The icon resource goes into the inherited actionId field, replacing its earlier
            // value; returning this keeps the calls chained.
            this.actionId = iconRes;
            return this;
        }
    }
}
