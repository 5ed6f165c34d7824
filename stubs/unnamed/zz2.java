package unnamed;

/** Stand-in for the class whose RequestCallback ListenerRunnable calls; its e throws. */
public final class zz2 {

    public static class RequestCallback {

        public static void e(RequestCallback listener, sq3 event) {
            throw new UnsupportedOperationException("zz2.RequestCallback.e");
        }
    }
}
