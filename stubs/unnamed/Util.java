package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ExoPlayer's Util under the name (and, for some members, the one-letter names) the
 * player pieces use: f = the empty byte array, t0 = toUnsignedLong, r0 = toLong.
 */
public final class Util {

    public static final String TAG = "Util";

    /** The device's SDK level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** An empty byte array, shared so readers with no data allocate nothing. */
    public static final byte[] f = new byte[0];

    /** Makes a handler on the given looper that hands its messages to the callback. */
    public static Handler createHandler(Looper looper, Handler.Callback callback) {
        return new Handler(looper, callback);
    }

    /** Reads the int as an unsigned 32-bit value, e.g. -1 gives 4294967295. */
    public static long t0(int value) {
        return value & 0xFFFFFFFFL;
    }

    /** Joins two ints into a long: the first gives the high 32 bits, the second the low ones. */
    public static long r0(int mostSignificantBits, int leastSignificantBits) {
        return (((long) mostSignificantBits) << 32) | t0(leastSignificantBits);
    }
}
