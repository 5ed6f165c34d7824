package unnamed;

/**
 * Lower-case hex text of bytes, for the text of the trace ids (TraceId, SpanId).
 */
public final class Hex {

    public static String lower(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
