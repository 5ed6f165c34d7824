/*
 * readResponseBody ignores its client argument and just copies con's input stream into bytes.
 */
package unnamed;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the measurement network client HttpRequestTask runs on. */
public abstract class HttpClient {

    public abstract Handler getScheduler();

    public abstract void checkState();

    public abstract HttpURLConnection openConnection(URL url) throws IOException;

    /** Reads the whole response body. */
    public static byte[] readResponseBody(HttpClient client, HttpURLConnection con) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return out.toByteArray();
    }
}
