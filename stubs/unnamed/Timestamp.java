package unnamed;

/**
 * Stand-in for OpenCensus' Timestamp (a point in time as seconds and nanoseconds since the epoch);
 * Timestamp2 holds the values.
 */
public abstract class Timestamp {

    /** Seconds since the epoch. */
    public abstract long getSeconds();

    /** Nanoseconds within the second, 0 to 999,999,999. */
    public abstract int getNanos();
}
