package unnamed;

import android.os.Bundle;

/** Stand-in for the measurement class whose private L BundleRunnable calls; it throws. */
public final class u02 {

    public static void L(u02 owner, Bundle bundle) {
        throw new UnsupportedOperationException("u02.L");
    }
}
