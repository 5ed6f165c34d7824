package unnamed;

/**
 * Stand-in for Gson's JsonArray: the one class behind the names JsonArrayNode, JsonList,
 * JsonNodeArray and JsonArray that the app's files use for it. This class holds the members; each
 * later name is a bare subclass of the one before (JsonArray extends JsonNodeArray extends
 * JsonList extends JsonArrayNode), and every array the stand-ins hand out
 * is a JsonArray, so it fits any of the names the callers declare. The work is done by the
 * served com.google.gson.JsonArray.
 */
public class JsonArrayNode extends JsonElement {

    public static final String TAG = "JsonArrayNode";

    public JsonArrayNode() {
        this(new com.google.gson.JsonArray());
    }

    public JsonArrayNode(com.google.gson.JsonArray array) {
        super(array);
    }

    public com.google.gson.JsonArray gson() {
        return (com.google.gson.JsonArray) element;
    }

    public int size() {
        return gson().size();
    }

    // Throws IndexOutOfBoundsException like Gson for an index outside the array.
    public JsonElement get(int index) {
        // Each call wraps anew, unlike Gson, which gives back the same element each time, so
        // compare results with equals, not ==.
        return new JsonElement(gson().get(index));
    }

    // Adds the same Gson element, so later changes to it show in the array too.
    public void add(JsonElement object) {
        gson().add(object == null ? null : object.element);
    }
}
