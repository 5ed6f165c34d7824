package unnamed;

/**
 * Stand-in for Gson's JsonParser as the app's files name it (package unnamed): parses JSON text
 * with the served com.google.gson.JsonParser into the app's JsonElement. The parsers under other
 * names (JsonTreeParser, JsonStringParser, JsonTextParser, JsonElementParser) are subclasses of
 * this.
 */
public class JsonParser {

    public static final String TAG = "JsonParser";

    // Text that is not JSON throws the app's JsonParseException (what the app's Gson copy threw),
    // which callers catch to fall back to an empty value.
    public JsonElement parse(String json) {
        try {
            return new JsonElement(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonParseException e) {
            // Gson's JsonSyntaxException arrives wrapped, so catching JsonSyntaxException alone
            // misses it.
            throw new JsonParseException(e);
        }
    }
}
