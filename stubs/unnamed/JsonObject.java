package unnamed;

/**
 * Stand-in for Gson's JsonObject under the name JsonObject that most of the app's files use: a bare
 * subclass of JsonData (see JsonObjectNode, which holds the members and hands them on to the served
 * Gson), so that an object declared under one name passes where another name is declared.
 */
public class JsonObject extends JsonData {

    public JsonObject() {
        super();
    }

    public JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }
}
