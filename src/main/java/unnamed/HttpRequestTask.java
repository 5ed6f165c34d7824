/*
 * Performs one HTTP request on whatever thread runs it and hands the outcome back through the
 * client's scheduler. The constructor rejects an empty request id and a null url or callback. run
 * opens a connection through the client, adds any headers, and reads the code, header fields and
 * body. It disconnects on every path and calls deliverResult once before returning or rethrowing.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import com.google.android.gms.common.internal.Preconditions;

public final class HttpRequestTask implements Runnable {
    public final URL url;
    public final Map<String, String> headers;
    public final String requestId;
    public final ResponseCallback callback;
    public final HttpClient client;

    public HttpRequestTask(HttpClient client, String requestId, URL url, byte[] aBytes, Map<String, String> headers, ResponseCallback callback) {
        this.client = client;
        Preconditions.checkNotEmpty(requestId);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(callback);
        this.url = url;
        this.callback = callback;
        this.requestId = requestId;
        // The passed headers are kept and sent as extra request headers.
        this.headers = headers;
    }

    public final void deliverResult(final int responseCode, final Exception exception, final byte[] aBytes, final Map<String, List<String>> headerFields) {
        // The callback runs on the client's scheduler, not on the thread that executed the
        // request.
        client.getScheduler().post(new Runnable() {
            public void run() {
                callback.onResponse(requestId, responseCode, exception, aBytes, headerFields);
            }
        });
    }

    @Override
    public final void run() {
        client.checkState();
        // Stays 0, and headerFields stays null, when the failure happens before the server
        // answers, so callers see code 0 for connection errors.
        int responseCode = 0;
        Map<String, List<String>> headerFields = null;
        HttpURLConnection con = null;
        byte[] responseBody;
        try {
            con = client.openConnection(url);
            if (headers != null) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    con.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            responseCode = con.getResponseCode();
            headerFields = con.getHeaderFields();
            responseBody = HttpClient.readResponseBody(client, con);
        } catch (IOException e) {
            if (con != null) {
                con.disconnect();
            }
            // I/O failures are reported with the exception and no body, and are not rethrown.
            deliverResult(responseCode, e, null, headerFields);
            return;
        } catch (Throwable th) {
            if (con != null) {
                con.disconnect();
            }
            // Any other failure is reported with neither exception nor body, then rethrown to
            // whoever runs the task.
            deliverResult(responseCode, null, null, headerFields);
            throw th;
        }
        con.disconnect();
        deliverResult(responseCode, null, responseBody, headerFields);
    }
}
