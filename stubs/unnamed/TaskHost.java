package unnamed;

/**
 * Stand-in for the owner class whose private method DelayedRunnable2 calls; nothing shows what it does, so it
 * throws.
 */
public final class TaskHost {

    public static void runDelayed(TaskHost host, long time) {
        throw new UnsupportedOperationException("TaskHost.runDelayed");
    }
}
