package unnamed;

import android.util.Log;

/**
 * Stand-in for ExoPlayer's Log helper under the name the player pieces use; hands on to
 * android.util.Log.
 */
public final class PlayerLog {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
