package unnamed;

/** Stand-in for the counter factory EventCounter uses: a counter from zero. */
public final class LongCounters {

    public static LongCounter create() {
        return new LongCounter(0);
    }
}
