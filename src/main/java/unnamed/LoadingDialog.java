/*
 * Configures a standard ProgressDialog once, in its constructor, as an indeterminate spinner. Any
 * failure while configuring it is logged under TAG, and the dialog is still created.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner dialog shown while a request or a save runs ("Requesting...", "Saving..."). The
 * screens set the message, show it and dismiss it when the work is done.
 */
public class LoadingDialog extends ProgressDialog {
    public static final String TAG = "LoadingDialog";

    public LoadingDialog(Context context) {
        super(context);
        try {
            // The length of the work is not known, so the spinner turns until dismissed.
            setIndeterminate(true);
            // Chooses a round spinner instead of a horizontal bar; the style is set here, before
            // the dialog is ever shown.
            setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
