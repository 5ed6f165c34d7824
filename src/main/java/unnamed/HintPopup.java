package unnamed;

import android.app.Activity;

/**
 * The snackbar under the name the interactive screen gives it: a hint with one action at the
 * bottom of the screen. It is SnackbarManager (its Style is SnackbarManager.Style); the Builder
 * only adds the names that screen calls.
 */
public class HintPopup extends SnackbarManager {
    public static final String TAG = "HintPopup";

    public HintPopup(Activity activity) {
        super(activity);
    }

    /** SnackbarManager.ActionCallback under this screen's name. */
    public interface OnActionListener extends SnackbarManager.ActionCallback {
    }

    public static class Builder extends SnackbarManager.Builder {
        public Builder(Activity activity) {
            super(activity);
        }

        /** Icon drawn beside the action text. */
        public Builder setIconRes(int iconRes) {
            this.actionId = iconRes;
            return this;
        }

        public Builder setActionLabel(String label) {
            setActionText(label);
            return this;
        }

        public Builder setOnActionListener(OnActionListener listener) {
            setAction(listener);
            return this;
        }

        /** Builds the snackbar, which shows it. */
        public SnackbarManager show() {
            return build();
        }
    }
}
