package unnamed;

import android.os.Build;

/** Stand-in for ExoPlayer's Util (com.google.android.exoplayer2.util.Util): the SDK level. */
public final class DeviceUtil {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
