package unnamed;

import java.util.Arrays;

/**
 * Stand-in for OpenCensus' TraceId (io.opencensus:opencensus-api): the 16-byte id of a trace; all
 * zero bytes is the invalid id.
 */
public final class TraceId {

    public static final int SIZE = 16;
    public static final TraceId INVALID = new TraceId(new byte[SIZE]);

    public final byte[] bytes;

    public TraceId(byte[] bytes) {
        // Any length is cut or zero-padded to 16 bytes; OpenCensus' TraceId.fromBytes throws
        // instead.
        this.bytes = Arrays.copyOf(bytes, SIZE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TraceId && Arrays.equals(bytes, ((TraceId) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "TraceId{traceId=" + Hex.lower(bytes) + "}";
    }
}
