package unnamed;

/**
 * Stand-in for OpenCensus' StringUtils check under the name TagKey uses; the same rule as
 * StringValidation (printable ASCII only), to which it hands on.
 */
public final class TagStrings {

    public static boolean isPrintable(String value) {
        return StringValidation.isValidString(value);
    }
}
