package unnamed;

/**
 * Stand-in for Gson's Gson under the name s83 that Universal uses: a subclass of JsonSerializer,
 * which writes with the served com.google.gson.Gson; s is the name Universal calls for toJson.
 */
public class s83 extends JsonSerializer {

    /** Writes the object (a list of comments, for Universal) as JSON text. */
    public String s(Object object) {
        return toJson(object);
    }
}
