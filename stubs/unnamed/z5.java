package unnamed;

import android.app.Activity;

/**
 * Stand-in for AndroidX's ActivityCompat (androidx.core.app.ActivityCompat) under the one-letter
 * name z5 that some of the app's files use: it inherits the served class and gives
 * requestPermissions under its short name q().
 */
public class z5 extends androidx.core.app.ActivityCompat {

    protected z5() {
    }

    /** requestPermissions: the answer comes back in the activity's onRequestPermissionsResult. */
    public static void q(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
