package unnamed;

/**
 * Stand-in for Gson's JsonElement as the app's files name it (package unnamed). It holds a
 * com.google.gson.JsonElement and hands every call on to the served Gson, under Gson's names.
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

    public boolean isJsonNull() {
        return element.isJsonNull();
    }

    // Throws IllegalStateException like Gson when the element is not an object.
    public JsonObject getAsJsonObject() {
        // Each call gives a new wrapper, unlike Gson, which returns the element itself; the
        // wrapper shares the same Gson object, so changes show through both.
        return new JsonObject(element.getAsJsonObject());
    }

    // Throws IllegalStateException like Gson when the element is not an array.
    public JsonArray getAsJsonArray() {
        return new JsonArray(element.getAsJsonArray());
    }

    public String getAsString() {
        return element.getAsString();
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
