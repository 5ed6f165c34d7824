package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Play services API client base that the connectionless client extends: each
 * member it does not support throws with the message the client gives.
 */
public abstract class BaseApiAdapter {

    public final String message;

    public BaseApiAdapter(String message) {
        this.message = message;
    }

    public <A extends PendingRequest.AnyClient, R extends Result, T extends ApiCallBase<R, A>> T enqueue(T call) {
        throw new UnsupportedOperationException(message);
    }

    public <A extends PendingRequest.AnyClient, T extends ApiCallBase<? extends Result, A>> T execute(T call) {
        throw new UnsupportedOperationException(message);
    }

    public void onEvent(ServiceEvent event) {
        throw new UnsupportedOperationException(message);
    }

    public Looper getLooper() {
        throw new UnsupportedOperationException(message);
    }
}
