package unnamed;

/**
 * Stand-in for the owner class whose private method FailureCallback calls; nothing shows what it does, so it
 * throws.
 */
public final class Dispatcher {

    public static void dispatchFailure(Tracing.Source taskSource, Exception e) {
        throw new UnsupportedOperationException("Dispatcher.dispatchFailure");
    }
}
