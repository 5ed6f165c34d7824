/*
 * Sends API calls straight to a wrapped client instead of going through a connection. Both enqueue
 * and execute forward the call object to the client and return that same object, service events
 * are ignored, and the looper comes from the client. The string passed to the base class is the
 * message for methods this adapter does not support.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Result;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class ConnectionlessApiAdapter<O extends PendingRequest.Options> extends BaseApiAdapter {

    @NotOnlyInitialized
    public final ClientWrapper<O> client;

    public ConnectionlessApiAdapter(ClientWrapper<O> clientWrapper) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = clientWrapper;
    }

    @Override
    public final <A extends PendingRequest.AnyClient, R extends Result, T extends ApiCallBase<R, A>> T enqueue(T u) {
        this.client.enqueue(u);
        return u;
    }

    @Override
    public final <A extends PendingRequest.AnyClient, T extends ApiCallBase<? extends Result, A>> T execute(T t) {
        this.client.execute(t);
        return t;
    }

    @Override
    public final void onEvent(ServiceEvent event) {
    }

    @Override
    public final Looper getLooper() {
        return this.client.getLooper();
    }
}
