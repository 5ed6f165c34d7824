/*
 * A Runnable that holds a u02 owner and a Bundle until run, then passes both to u02.L.
 */
package unnamed;

import android.os.Bundle;

public final class BundleRunnable implements Runnable {
    public final u02 owner;
    public final Bundle bundle;

    public BundleRunnable(u02 owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        u02.L(this.owner, this.bundle);
    }
}
