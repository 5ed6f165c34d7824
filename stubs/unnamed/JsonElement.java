package unnamed;

/**
 * Stand-in for Gson's JsonElement as the app's files name it (package unnamed). It holds a
 * com.google.gson.JsonElement and hands every call on to the served Gson. The app calls it by
 * Gson's names and by the one-letter names of its compiled-in Gson copy (k = getAsJsonObject,
 * i = getAsJsonArray, q = getAsString, u = isJsonNull, v = isJsonObject, t = isJsonArray) and by
 * the short names some callers use (asObject, getAsObject, toObject, toJsonObject, asArray,
 * asJsonArray, getAsArray, toArray, asString, isNull, isArray).
 * Objects and arrays come back as JsonObject and JsonArray, the last class of each chain of
 * names, so that they fit every name the callers declare them under.
 */
public class JsonElement {

    public static final String TAG = "JsonElement";

    // The served Gson element this stands for; never null (Gson's JsonNull for "no value").
    public final com.google.gson.JsonElement element;

    public JsonElement(com.google.gson.JsonElement element) {
        this.element = element == null ? com.google.gson.JsonNull.INSTANCE : element;
    }

    public boolean isJsonObject() {
        return element.isJsonObject();
    }

    public boolean isJsonArray() {
        return element.isJsonArray();
    }

    public boolean isJsonPrimitive() {
        return element.isJsonPrimitive();
    }

    public boolean isArray() {
        return isJsonArray();
    }

    public boolean t() {
        return isJsonArray();
    }

    public boolean isNull() {
        return isJsonNull();
    }

    public boolean isJsonNull() {
        return element.isJsonNull();
    }

    public boolean u() {
        return isJsonNull();
    }

    public boolean v() {
        return isJsonObject();
    }

    // Throws IllegalStateException like Gson when the element is not an object.
    public JsonObject getAsJsonObject() {
        return new JsonObject(element.getAsJsonObject());
    }

    public JsonObject k() {
        return getAsJsonObject();
    }

    public JsonObject asObject() {
        return getAsJsonObject();
    }

    public JsonObject getAsObject() {
        return getAsJsonObject();
    }

    public JsonObject toObject() {
        return getAsJsonObject();
    }

    public JsonObject toJsonObject() {
        return getAsJsonObject();
    }

    // Throws IllegalStateException like Gson when the element is not an array.
    public JsonArray getAsJsonArray() {
        return new JsonArray(element.getAsJsonArray());
    }

    public JsonArray i() {
        return getAsJsonArray();
    }

    public JsonArray asArray() {
        return getAsJsonArray();
    }

    public JsonArray asJsonArray() {
        return getAsJsonArray();
    }

    public JsonArray getAsArray() {
        return getAsJsonArray();
    }

    public JsonArray toArray() {
        return getAsJsonArray();
    }

    public String getAsString() {
        return element.getAsString();
    }

    public String q() {
        return getAsString();
    }

    public String asString() {
        return getAsString();
    }

    public boolean getAsBoolean() {
        return element.getAsBoolean();
    }

    // The value of a primitive as Java holds it (String, Number or Boolean); any other element
    // is given back as itself.
    public Object getValue() {
        if (element.isJsonPrimitive()) {
            com.google.gson.JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsNumber();
            }
            return primitive.getAsString();
        }
        return this;
    }

    // The JSON text of the element, as Gson writes it.
    @Override
    public String toString() {
        return element.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonElement && element.equals(((JsonElement) o).element);
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }
}
