package unnamed;

import java.util.List;
import java.util.Map;

/** Stand-in for the measurement network callback: told of each response. */
public interface ResponseCallback {

    void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
