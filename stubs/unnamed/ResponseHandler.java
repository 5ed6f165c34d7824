package unnamed;

import java.util.List;
import java.util.Map;

/** Stand-in for the handler ResponseCallbackAdapter hands each response to. */
public interface ResponseHandler {

    void handleResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
