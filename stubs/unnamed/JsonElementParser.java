package unnamed;

/**
 * Stand-in for Gson's JsonParser under the name JsonElementParser: a subclass of JsonParser whose
 * caller declares the parsed element as JsonObject2 (and then asks whether it is an object or an
 * array), so parse hands the element back under that name.
 */
public class JsonElementParser extends JsonParser {

    @Override
    public JsonObject2 parse(String json) {
        return new JsonObject2(super.parse(json).element);
    }
}
