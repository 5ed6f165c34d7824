/*
 * Wraps a request callback as a Runnable, so it can be queued wherever a Runnable is required. run
 * passes the stored callback to a handle call.
 */
package unnamed;

public final class DelegateRunnable implements Runnable {
    public final RequestDispatcher.RequestCallback callback;

    public DelegateRunnable(RequestDispatcher.RequestCallback delegateRequestCallback) {
        this.callback = delegateRequestCallback;
    }

    public static Runnable create(RequestDispatcher.RequestCallback delegateRequestCallback) {
        return new DelegateRunnable(delegateRequestCallback);
    }

    @Override
    public void run() {
        // invoked on a null receiver
        ((RequestDispatcher.RequestCallback) null).handle(this.callback);
    }
}
