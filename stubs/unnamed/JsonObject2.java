package unnamed;

/**
 * Stand-in for Gson's JsonElement under the name JsonObject2 that one of the app's files uses: a bare
 * subclass of JsonElement, which holds the members and hands them on to the served Gson.
 */
public class JsonObject2 extends JsonElement {

    public JsonObject2(com.google.gson.JsonElement element) {
        super(element);
    }
}
