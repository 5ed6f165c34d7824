package unnamed;

/**
 * Stand-in for Firestore's Assert under the name ConnectivityObserver uses: a check of an internal
 * rule that fails with an AssertionError carrying the message.
 */
public final class Assert {

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
        }
    }

    /** Fails with the formatted message. */
    public static AssertionError fail(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
