package unnamed;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's Gson class as the app's files name it (package unnamed): hands fromJson on
 * to the served com.google.gson.Gson (which is final, so this holds one instead of extending it).
 */
public class Gson {

    public static final String TAG = "Gson";

    public final com.google.gson.Gson gson = new com.google.gson.Gson();

    // Reads the JSON text as the given type, e.g. a TypeToken's ArrayList<String>.
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
