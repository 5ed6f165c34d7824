package unnamed;

/** Stand-in for the dispatcher whose RequestCallback DelegateRunnable calls; its handle throws. */
public final class RequestDispatcher {

    public static class RequestCallback {

        public static void handle(RequestCallback callback) {
            throw new UnsupportedOperationException("RequestDispatcher.RequestCallback.handle");
        }
    }
}
