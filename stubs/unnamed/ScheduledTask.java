package unnamed;

/** Stand-in for the measurement task TaskWorkerThread runs, with whether it keeps the thread's priority. */
public abstract class ScheduledTask<V> implements Runnable {

    public boolean usesThreadPriority;
}
