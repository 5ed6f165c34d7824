package unnamed;

/**
 * Stand-in for the measurement entry tracker FinishTask finishes; how an entry is recorded is not
 * shown, so record throws.
 */
public abstract class EntryTracker {

    public TimedEntry pending;

    public abstract Callbacks getCallbacks();

    public static void record(EntryTracker tracker, TimedEntry entry, boolean flag, long timestamp) {
        throw new UnsupportedOperationException("EntryTracker.record");
    }

    public interface Callbacks {
        void setEntry(TimedEntry entry);
    }
}
