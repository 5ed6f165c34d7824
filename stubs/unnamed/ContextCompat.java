package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Stand-in for AndroidX's ContextCompat (androidx.core.content.ContextCompat), which the app
 * carries compiled in under this name and under PermissionChecker, SelfPermissionChecker,
 * ColorResolver, ColorHelper, ColorCompat, ColorResources and ResourceHelper (those extend this
 * class). It inherits the served class's members and adds the receiver registration of newer
 * AndroidX versions than the one the build can use.
 */
public class ContextCompat extends androidx.core.content.ContextCompat {

    /** The receiver takes broadcasts of this app only. */
    public static final int RECEIVER_NOT_EXPORTED = 0x4;

    protected ContextCompat() {
    }

    /** Registers the receiver with its export flag on Android 13 and later, which require one. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Unlike AndroidX, flags go unchecked and below API 33 are dropped, so
        // RECEIVER_NOT_EXPORTED then limits no senders.
        if (Build.VERSION.SDK_INT >= 33) return context.registerReceiver(receiver, filter, flags);
        return context.registerReceiver(receiver, filter);
    }
}
