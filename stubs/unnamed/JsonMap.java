package unnamed;

/**
 * Stand-in for Gson's JsonObject under the name JsonMap that some of the app's files use: a bare
 * subclass of JsonObject (see JsonObjectNode, which holds the members and hands them on to the
 * served Gson).
 */
public class JsonMap extends JsonObject {

    public JsonMap() {
        super();
    }
}
