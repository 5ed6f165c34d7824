package unnamed;

/**
 * Stand-in for Gson's JsonSyntaxException under the one-letter name g93 that the app's files use:
 * the app's JsonParseException for text that is not JSON, which the app's JsonParser throws (so
 * callers catching either name catch it).
 */
public class g93 extends JsonParseException {

    public g93(Throwable cause) {
        super(cause);
    }
}
