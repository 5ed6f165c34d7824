package unnamed;

/** Stand-in for the measurement entry StoreTask stores: a name, a value and when it was set. */
public final class TimedEntry {

    public final String name;
    public final String value;
    public final long timestamp;

    public TimedEntry(String name, String value, long timestamp) {
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
    }
}
