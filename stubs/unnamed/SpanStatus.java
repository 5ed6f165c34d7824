package unnamed;

/**
 * Stand-in for OpenCensus' Status of a span: a canonical code and an optional description. Equal
 * when both parts are equal.
 */
public final class SpanStatus {

    /** The canonical status codes. */
    public enum Code {
        /**
         * Codes carry no number here, unlike OpenCensus, whose CanonicalCode.value() gives each
         * its number.
         */
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }

    public final Code code;
    public final String description;

    public SpanStatus(Code code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpanStatus)) {
            return false;
        }
        SpanStatus that = (SpanStatus) o;
        return code == that.code && java.util.Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(code, description);
    }

    @Override
    public String toString() {
        return "Status{canonicalCode=" + code + ", description=" + description + "}";
    }
}
