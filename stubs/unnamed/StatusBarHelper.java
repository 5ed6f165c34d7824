package unnamed;

import android.app.Activity;

/** Stand-in: the status bar tint manager under the name StatusBarHelper (see StatusBarTinter). */
public class StatusBarHelper extends StatusBarTinter {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }
}
