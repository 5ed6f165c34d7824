package unnamed;

import android.os.Looper;

/** Stand-in for the Play services API object that a connectionless client hands its calls to. */
public class ClientWrapper<O extends PendingRequest.Options> {

    public <T extends ApiCallBase<?, ?>> T enqueue(T call) {
        throw new UnsupportedOperationException("ClientWrapper.enqueue");
    }

    public <T extends ApiCallBase<?, ?>> T execute(T call) {
        throw new UnsupportedOperationException("ClientWrapper.execute");
    }

    public Looper getLooper() {
        throw new UnsupportedOperationException("ClientWrapper.getLooper");
    }
}
