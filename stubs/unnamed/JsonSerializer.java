package unnamed;

/**
 * Stand-in for Gson's Gson.toJson under the name JsonSerializer that one of the app's files uses:
 * writes an object's fields as JSON text with the served com.google.gson.Gson.
 */
public class JsonSerializer {

    public static final String TAG = "JsonSerializer";

    public final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
