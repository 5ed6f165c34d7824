package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Gson's JsonObject: the one class behind the names JsonObjectNode, JsonData and
 * JsonObject that the app's files use for it. This class holds the members; each later name is a
 * bare subclass of the one before (JsonObject extends JsonData extends JsonObjectNode), and every
 * object the stand-ins hand out is a JsonObject, so it fits any of the
 * names the callers declare. The work is done by the served com.google.gson.JsonObject.
 */
public class JsonObjectNode extends JsonElement {

    public static final String TAG = "JsonObjectNode";

    public JsonObjectNode() {
        this(new com.google.gson.JsonObject());
    }

    public JsonObjectNode(com.google.gson.JsonObject object) {
        super(object);
    }

    public com.google.gson.JsonObject gson() {
        return (com.google.gson.JsonObject) element;
    }

    public boolean has(String name) {
        return gson().has(name);
    }

    // Like Gson, null when the member is absent.
    public JsonElement get(String name) {
        com.google.gson.JsonElement value = gson().get(name);
        return value == null ? null : new JsonElement(value);
    }

    public JsonArray getAsJsonArray(String name) {
        com.google.gson.JsonArray value = gson().getAsJsonArray(name);
        return value == null ? null : new JsonArray(value);
    }

    public void addProperty(String name, String value) {
        gson().addProperty(name, value);
    }

    public Set<String> keySet() {
        return gson().keySet();
    }

    // The members in their order, each value wrapped as the app's JsonElement.
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        // The set is a copy, unlike Gson's live entrySet: removing entries or setting values
        // through it leaves the object unchanged.
        Map<String, JsonElement> map = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : gson().entrySet()) {
            map.put(entry.getKey(), new JsonElement(entry.getValue()));
        }
        return map.entrySet();
    }
}
