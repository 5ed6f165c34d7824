/*
 * Keeps outstanding BasePendingResult objects in a synchronized set backed by a WeakHashMap, so
 * entries are held only weakly. addPendingResult passes the shared resultCallbacks to n on each
 * result, and cancelAll passes null to n and drops those for which o returns true.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultManager {
    public static final Status connectionLostStatus = new Status(8, "The connection to Google Play services was lost");
    public final Set<BasePendingResult<?>> pendingResults = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
    public final n31 resultCallbacks = new l31(this);

    public final void cancelAll() {
        // Looping over a snapshot array allows removal from the set inside the loop.
        for (BasePendingResult<?> clearable : this.pendingResults.toArray(new BasePendingResult[0])) {
            clearable.n(null);
            if (clearable.o()) {
                this.pendingResults.remove(clearable);
            }
        }
    }

    public final void addPendingResult(BasePendingResult<? extends l01> basePendingResult) {
        this.pendingResults.add(basePendingResult);
        basePendingResult.n(this.resultCallbacks);
    }
}
