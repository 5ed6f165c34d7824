/*
 * Adapts ResponseCallback to a ResponseHandler by passing URL, status code, error, body and
 * headers through unchanged, with no buffering or filtering.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ResponseCallbackAdapter implements ResponseCallback {
    public final ResponseHandler target;

    public ResponseCallbackAdapter(ResponseHandler remoteServiceConnectionListener) {
        this.target = remoteServiceConnectionListener;
    }

    @Override
    public final void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers) {
        this.target.handleResponse(url, statusCode, error, body, headers);
    }
}
