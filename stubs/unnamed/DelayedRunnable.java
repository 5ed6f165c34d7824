package unnamed;

/**
 * Stand-in for the measurement runnable that DelayedTaskLogger and DelayedUploadTask extend; its
 * own work is not shown, so its hooks throw unless overridden.
 */
public abstract class DelayedRunnable {

    public final ServiceContext serviceContext;

    public DelayedRunnable(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    public void onTasksDelayed() {
        throw new UnsupportedOperationException("DelayedRunnable.onTasksDelayed");
    }

    public void runTask() {
        throw new UnsupportedOperationException("DelayedRunnable.runTask");
    }
}
