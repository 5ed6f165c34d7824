package unnamed;

/**
 * Stand-in for Gson's JsonArray under the name JsonArray that most of the app's files use: a bare
 * subclass of JsonNodeArray (see JsonArrayNode, which holds the members and hands them on to the
 * served Gson), so that an array declared under one name passes where another name is declared.
 */
public class JsonArray extends JsonNodeArray {

    public JsonArray() {
        super();
    }

    public JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }
}
