/*
 * Logs a warning on the host service's logger channel when the base runnable reports that tasks
 * have been queued for a long time.
 */
package unnamed;

public final class DelayedTaskLogger extends DelayedRunnable {
    public final EventService host;

    public DelayedTaskLogger(EventService host, ServiceContext serviceContext) {
        super(serviceContext);
        this.host = host;
    }

    @Override
    public final void onTasksDelayed() {
        this.host.getLogger().getChannel().log("Tasks have been queued for a long time");
    }
}
