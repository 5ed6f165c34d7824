package unnamed;

/**
 * Stand-in for Gson's JsonObject under the name JsonData that some of the app's files use: a bare
 * subclass of JsonObjectNode (see JsonObjectNode, which holds the members and hands them on to the served
 * Gson), so that an object declared under one name passes where another name is declared.
 */
public class JsonData extends JsonObjectNode {

    public JsonData() {
        super();
    }

    public JsonData(com.google.gson.JsonObject object) {
        super(object);
    }
}
