package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AndroidX's ContextCompat (androidx.core.content.ContextCompat), which the app
 * carries compiled in under this name and under PermissionChecker, SelfPermissionChecker,
 * ColorResolver, ColorHelper, ColorCompat, ColorResources and ResourceHelper (those extend this
 * class). It inherits the served class's members and adds the other names callers use for them,
 * and the receiver registration of newer AndroidX versions than the one the build can use.
 */
public class ContextCompat extends androidx.core.content.ContextCompat {

    /** The receiver takes broadcasts of this app only. */
    public static final int RECEIVER_NOT_EXPORTED = 0x4;

    protected ContextCompat() {
    }

    /** Registers the receiver with its export flag on Android 13 and later, which require one. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) return context.registerReceiver(receiver, filter, flags);
        return context.registerReceiver(receiver, filter);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** getDrawable */
    public static Drawable f(Context context, int id) {
        return getDrawable(context, id);
    }

    public static Drawable resolve(Context context, int id) {
        return getDrawable(context, id);
    }

    public static int resolveColor(Context context, int id) {
        return getColor(context, id);
    }

    /** startForegroundService: the app's services go to the foreground on Android 8 and later. */
    public static void startServiceCompat(Context context, Intent intent) {
        startForegroundService(context, intent);
    }
}
