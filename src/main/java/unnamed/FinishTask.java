/*
 * Runnable that records a finished entry on its tracker and then clears the tracker's pending
 * entry and its callbacks' entry.
 */
package unnamed;

public final class FinishTask implements Runnable {
    public final TimedEntry finished;
    public final EntryTracker owner;
    public final long timestamp;

    public FinishTask(EntryTracker tracker, TimedEntry finished, long timestamp) {
        this.owner = tracker;
        this.finished = finished;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Recording comes first, while pending and the callbacks' entry still hold their old
        // values.
        EntryTracker.record(this.owner, this.finished, false, this.timestamp);
        EntryTracker tracker = this.owner;
        tracker.pending = null;
        tracker.getCallbacks().setEntry(null);
    }
}
