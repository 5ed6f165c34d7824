package unnamed;

import java.util.Iterator;

/**
 * Stand-in for Gson's JsonArray under the name JsonNodeArray: a subclass of JsonList (see
 * JsonArrayNode, which holds the members and hands them on to the served Gson). The caller
 * under this name walks the array with a for-each loop, so it also gives its items, in order,
 * as JsonNode.
 */
public class JsonNodeArray extends JsonList implements Iterable<JsonNode> {

    public JsonNodeArray() {
        super();
    }

    public JsonNodeArray(com.google.gson.JsonArray array) {
        super(array);
    }

    @Override
    public Iterator<JsonNode> iterator() {
        final Iterator<com.google.gson.JsonElement> items = gson().iterator();
        // remove() throws UnsupportedOperationException in this stub, unlike Gson's array
        // iterator, which removes from the array.
        return new Iterator<JsonNode>() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public JsonNode next() {
                return new JsonNode(items.next());
            }
        };
    }
}
