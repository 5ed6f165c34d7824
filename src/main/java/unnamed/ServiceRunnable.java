/*
 * Holds a Poller and a time so that running it forwards both to Poller.runScheduled.
 */
package unnamed;

public final class ServiceRunnable implements Runnable {
    public final Poller owner;
    public final long time;
    public ServiceRunnable(Poller poller, long time) {
        owner = poller;
        this.time = time;
    }
    @Override
    public final void run() {
        Poller.runScheduled(owner, time);
    }
}
