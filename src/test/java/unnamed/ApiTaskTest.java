/*
 * Runs a local HTTPS server on a free loopback port for each test and points ApiTask and
 * DownloadTask at it, with ApplicationLoader as the application. One context records posted tag
 * requests and answers them; the other always answers 404. Each task is started and given a
 * callback. waitFor then idles the main looper until the callback has stored a result, after which
 * the recorded request and the parsed answer are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.application.beans.ApiResponse;
import com.application.utils.ApplicationLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's request classes against a tiny HTTPS server on loopback (portal.example points at
 * 127.0.0.1 through the test hosts file; its certificate is the one in the trust store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class ApiTaskTest {

    /**
     * Created in startServer and stopped in stopServer; base keeps the host name and takes only
     * the port the server actually got.
     */
    public HttpsServer server;
    public String base;
    /**
     * One entry per request to the tags context: method, Content-Type and body, joined by spaces.
     */
    public final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The trust store path and password come from system properties; the test JVM must set
        // both, or getProperty returns null and this line throws.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The trust store also serves as the key store, so the server presents the certificate the
        // client already trusts.
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port; the second 0 keeps the default backlog.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Answers with the module's tags, the module taken from the posted body.
        server.createContext("/api/tags", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            String module;
            try {
                // A body that is not JSON or has no ModuleID throws JSONException, which is
                // rethrown as IOException, the only checked exception the handler may throw.
                module = new JSONObject(body).getString("ModuleID");
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            answer(exchange, 200, "{\"success\":true,\"message\":\"2 tags\",\"status_code\":200,\"data\":[{\"TagID\":\"7\",\"ModuleID\":\"" + module
                    + "\"},{\"TagID\":\"8\",\"ModuleID\":\"" + module + "\"}],\"meta\":{\"next\":null}}");
        });
        server.createContext("/files/", exchange -> answer(exchange, 404, "{\"success\":false}"));
        server.start();
        base = "https://portal.example:" + server.getAddress().getPort();
    }

    public static void answer(HttpExchange exchange, int status, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length must go out with the headers before the body is written; closing the stream
        // ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // Runs the main looper until the background task has handed over its result.
    public static void waitFor(AtomicReference<?> result) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; on timeout it returns without failing, and the
        // assertions after it fail instead.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            // Idling runs whatever the task has posted to the main looper, and that is where the
            // callback is expected to be called.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postedRequestReachesServerAndAnswerFillsResponseBean() throws Exception {
        JSONObject body = new JSONObject().put("ModuleID", "42");
        ApiTask task = new ApiTask(RuntimeEnvironment.getApplication(), false, "", body, base + "/api/tags", 1, "test");
        task.execute();
        final AtomicReference<String> response = new AtomicReference<>();
        // The callback is set after execute, so the test relies on the result not being handed
        // over before this point.
        task.setCallback(new ApiTask.ApiCallback() {
            @Override
            public void onResponse(String result) {
                response.set(result);
            }
        });
        waitFor(response);

        // The recorded request shows that ApiTask posts the body as UTF-8 JSON.
        assertEquals("POST application/json; charset=UTF-8 {\"ModuleID\":\"42\"}", received.get(0));
        // Read into the app's response envelope the way the screens do.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.dataSetter(new JsonParser().parse(response.get()).getAsJsonObject());
        assertEquals("2 tags", apiResponse.getMessage());
        assertEquals("200", apiResponse.getStatus_code());
        assertEquals("[{\"TagID\":\"7\",\"ModuleID\":\"42\"},{\"TagID\":\"8\",\"ModuleID\":\"42\"}]", apiResponse.getData());
        assertEquals("{\"next\":null}", apiResponse.getMeta());
    }

    @Test
    public void failingStatusReachesDownloadListenerAsFailureAndLeavesNoFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), false, false, base + "/files/doc.pdf", target.getPath(), 4, 10L, "test");
        task.execute();
        final AtomicReference<Boolean> success = new AtomicReference<>();
        task.setDownloadListener(new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadComplete(boolean downloaded) {
                success.set(downloaded);
            }
        });
        waitFor(success);

        assertNotNull(success.get());
        // The 404 must be reported as false, and neither the target file nor a ".part" file may be
        // left behind.
        assertFalse(success.get());
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".part").exists());
    }
}
