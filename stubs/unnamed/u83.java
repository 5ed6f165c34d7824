package unnamed;

/**
 * Stand-in for Gson's JsonArray under the name u83 that some of the app's files use: a bare
 * subclass of JsonNodeArray (see JsonArrayNode, which holds the members and hands them on to the served
 * Gson), so that an array declared under one name passes where another name is declared.
 */
public class u83 extends JsonNodeArray {

    public u83() {
        super();
    }

    public u83(com.google.gson.JsonArray array) {
        super(array);
    }
}
