package unnamed;

/**
 * Stand-in for OpenCensus' StringUtils check under the name TagValue2 uses: a tag string may hold
 * only printable ASCII characters (space to '~').
 */
public final class StringValidation {

    public static boolean isValidString(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }
}
