package unnamed;

/**
 * Stand-in for OpenCensus' null check under the name SpanSamplingStats uses; hands on to Validator.
 */
public final class NullChecks {

    public static <T> T checkNotNull(T value, Object name) {
        return Validator.checkNotNull(value, name);
    }
}
