package unnamed;

/**
 * Stand-in for Gson's JsonElement under the name JsonNode that one of the app's files uses: a bare
 * subclass of JsonElement, which holds the members and hands them on to the served Gson.
 */
public class JsonNode extends JsonElement {

    public JsonNode(com.google.gson.JsonElement element) {
        super(element);
    }
}
