/*
 * Wraps one ShutdownController in a Runnable whose run calls ShutdownController.shutdown on it,
 * for deferred execution.
 */
package unnamed;

public final class ShutdownRunnable implements Runnable {
    public final ShutdownController target;

    public ShutdownRunnable(ShutdownController controller) {
        this.target = controller;
    }

    @Override
    public void run() {
        ShutdownController.shutdown(this.target);
    }

    public static Runnable of(ShutdownController controller) {
        return new ShutdownRunnable(controller);
    }
}
