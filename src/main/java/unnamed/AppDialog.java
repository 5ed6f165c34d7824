/*
 * A dialog with no title bar, for screens that supply their whole layout. The no-title feature is
 * requested in the constructor, before any content exists, because the platform refuses it once
 * content has been set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title bar: the screen gives it its whole layout with setContentView
 * (the decline-reason list, the photo picker).
 */
public class AppDialog extends Dialog {
    public static final String TAG = "AppDialog";

    public AppDialog(Context context) {
        super(context);
        try {
            // The layouts carry their own headings, so the window's title bar is left out.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
