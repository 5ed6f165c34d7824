package unnamed;

import android.app.Activity;

/** Stand-in: the status bar tint manager under the name StatusBarTintHelper (see StatusBarTinter). */
public class StatusBarTintHelper extends StatusBarTinter {

    public StatusBarTintHelper(Activity activity) {
        super(activity);
    }
}
