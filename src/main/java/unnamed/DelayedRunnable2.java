/*
 * Runnable that, when run, hands its stored host and time to TaskHost.runDelayed.
 */
package unnamed;

public final class DelayedRunnable2 implements Runnable {
    public final TaskHost host;
    public final long time;

    public DelayedRunnable2(TaskHost host, long time) {
        this.host = host;
        this.time = time;
    }

    @Override
    public final void run() {
        TaskHost.runDelayed(this.host, this.time);
    }
}
