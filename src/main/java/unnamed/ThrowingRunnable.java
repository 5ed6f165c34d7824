/*
 * Rethrows a stored throwable when run; the trailing throw null is reached only if the rethrow
 * returns normally.
 */
package unnamed;

public final class ThrowingRunnable implements Runnable {
    public final Throwable throwable;

    public ThrowingRunnable(Throwable throwable) {
        this.throwable = throwable;
    }

    public static Runnable create(Throwable throwable) {
        return new ThrowingRunnable(throwable);
    }

    @Override
    public void run() {
        Rethrower.rethrow(this.throwable);
        throw null;
    }
}
