package unnamed;

/**
 * Stand-in for Gson's JsonArray under the name JsonList that some of the app's files use: a bare
 * subclass of JsonArrayNode (see JsonArrayNode, which holds the members and hands them on to the served
 * Gson), so that an array declared under one name passes where another name is declared.
 */
public class JsonList extends JsonArrayNode {

    public JsonList() {
        super();
    }

    public JsonList(com.google.gson.JsonArray array) {
        super(array);
    }
}
