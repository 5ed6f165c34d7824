package unnamed;

/**
 * Stand-in for OpenCensus' TraceOptions (io.opencensus:opencensus-api): the option bits carried
 * with a span; bit 0 says the trace is sampled. DEFAULT has no bit set.
 */
public final class TraceOptions {

    public static final byte IS_SAMPLED = 0x1;
    public static final TraceOptions DEFAULT = new TraceOptions((byte) 0);

    public final byte options;

    public TraceOptions(byte options) {
        this.options = options;
    }

    public boolean isSampled() {
        return (options & IS_SAMPLED) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TraceOptions && options == ((TraceOptions) o).options;
    }

    @Override
    public int hashCode() {
        // Gives the option byte itself; OpenCensus hashes it as a one-byte array, so 1 gives 32
        // there.
        return options;
    }

    @Override
    public String toString() {
        return "TraceOptions{sampled=" + isSampled() + "}";
    }
}
