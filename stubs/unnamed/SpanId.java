package unnamed;

import java.util.Arrays;

/**
 * Stand-in for OpenCensus' SpanId (io.opencensus:opencensus-api): the 8-byte id of a span; all zero
 * bytes is the invalid id.
 */
public final class SpanId {

    public static final int SIZE = 8;
    public static final SpanId INVALID = new SpanId(new byte[SIZE]);

    public final byte[] bytes;

    public SpanId(byte[] bytes) {
        // Any length is cut or zero-padded to 8 bytes; OpenCensus' SpanId.fromBytes throws
        // instead.
        this.bytes = Arrays.copyOf(bytes, SIZE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpanId && Arrays.equals(bytes, ((SpanId) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "SpanId{spanId=" + Hex.lower(bytes) + "}";
    }
}
