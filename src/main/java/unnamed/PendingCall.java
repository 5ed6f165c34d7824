/*
 * Abstract handle for a result not yet available: wait with a timeout, cancel, check cancellation,
 * or register result and status callbacks.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingCall<R extends CallResult> {

    public abstract R await(long j, TimeUnit timeUnit);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultListener<? super R> callback);

    public abstract void setStatusCallback(StatusCallback callback);

    public interface StatusCallback {
        void onStatus(Status status);
    }

}
