package unnamed;

/**
 * Stand-in for OpenCensus' Utils precondition checks under the name the trace and tag pieces use.
 */
public final class Validator {

    /** Throws NullPointerException naming the value when it is null; returns it otherwise. */
    public static <T> T checkNotNull(T value, Object name) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(name));
        }
        return value;
    }

    /** Throws IllegalArgumentException with the formatted message when the check fails. */
    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            // String.format throws on a template that OpenCensus' lenient formatter would accept.
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
