package unnamed;

import android.os.Looper;

/** Stand-in for the thread check Flag uses: whether the caller runs on the main thread. */
public final class ThreadChecks {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
