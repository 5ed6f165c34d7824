package unnamed;

/**
 * Stand-in for Gson's JsonParseException as the app's files name it (package unnamed): a subclass
 * of the served com.google.gson.JsonParseException, thrown by the app's JsonParser when the served
 * Gson cannot parse the text, and caught also where Gson's own is caught.
 */
public class JsonParseException extends com.google.gson.JsonParseException {

    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
