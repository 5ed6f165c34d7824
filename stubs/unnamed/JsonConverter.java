package unnamed;

/**
 * Stand-in for Gson's Gson.toJson under the name JsonConverter that one of the app's files uses:
 * a bare subclass of JsonSerializer, which writes with the served com.google.gson.Gson.
 */
public class JsonConverter extends JsonSerializer {
}
