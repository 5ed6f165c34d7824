package unnamed;

import android.os.Build;

/**
 * Stand-in for the platform helper the trace pieces read the SDK level from.
 */
public final class PlatformUtil {

    /** The device's SDK level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
