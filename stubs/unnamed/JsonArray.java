package unnamed;

/**
 * Stand-in for Gson's JsonArray under the name JsonArray that some of the app's files use: a bare
 * subclass of u83 (see JsonArrayNode, which holds the members and hands them on to the served
 * Gson), so that an array declared under one name passes where another name is declared.
 */
public class JsonArray extends u83 {

    public JsonArray() {
        super();
    }

    public JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }
}
