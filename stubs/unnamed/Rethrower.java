package unnamed;

/**
 * Throws a throwable on: an unchecked exception or error as it is, any other wrapped in a
 * RuntimeException. ThrowingRunnable uses it to raise, on the thread that runs it, a failure caught
 * elsewhere; it never returns normally.
 */
public final class Rethrower {

    public static void rethrow(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
