/*
 * Starts StubServer before each test and stops it after. Requests are sent as JSON through a plain
 * HttpURLConnection helper, and the answers are read with AppUtils2 and the app's bean classes.
 * The sign-in tests check the success flag, the message, the token header and the employee record
 * in data. The comment test posts a comment and then fetches it in a bulk fetch, so it depends on
 * the server keeping state between two requests within one test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.application.beans.ApiResponse;
import com.application.beans.BulkComment;
import com.application.beans.MobcastComment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils2;
import unnamed.JsonParser;

/**
 * The stand-in server on 127.0.0.1:443, reached under the app's own host names through the test
 * hosts file and trust store; answers are read into the app's beans the way the screens read them.
 * The requests are sent as the app's ApiClient.exchange sends them (it is not in the build yet:
 * it waits on the start-up cycle through ApplicationLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    // method, JSON body: {answer body, Authorization-Token header}, as ApiClient.exchange answers.
    public static String[] exchange(String method, String url, String body) throws Exception {
        // Returns two elements: the answer body decoded as UTF-8 and the Authorization-Token
        // header, which is null when the server sends none.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        // A body is written only when one is given; setDoOutput and Content-Type have to be set
        // before getOutputStream sends the request.
        if (body != null) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
        }
        // getResponseCode waits for the status; at 400 and above HttpURLConnection gives the body
        // through getErrorStream, because getInputStream would throw.
        int status = connection.getResponseCode();
        byte[] answer = (status >= 400 ? connection.getErrorStream() : connection.getInputStream()).readAllBytes();
        return new String[]{new String(answer, StandardCharsets.UTF_8), connection.getHeaderField("Authorization-Token")};
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void otpSignInAnswersWithTokenAndEmployeeRecord() throws Exception {
        JSONObject body = new JSONObject().put("UserName", "demo").put("OTP", "123456");
        String[] result = exchange("PUT", "https://app.example/api/login/existing", body.toString());

        assertTrue(AppUtils2.isSuccessResponse(result[0]));
        // A successful sign-in must carry a non-empty token header.
        assertFalse(result[1] == null || result[1].isEmpty());
        // Read into the app's response envelope; data[0] is the employee OTPVerifyActivity stores.
        ApiResponse response = new ApiResponse();
        // dataSetter takes the whole answer object; getData then gives the data array back as JSON
        // text, which org.json parses again.
        response.dataSetter(new JsonParser().parse(result[0]).getAsJsonObject());
        assertEquals("Signed in successfully", response.getMessage());
        JSONObject employee = new JSONArray(response.getData()).getJSONObject(0);
        assertEquals("1", employee.getString("EmployeeID"));
        assertEquals("Asha Rao", employee.getString("EmployeeName"));
    }

    @Test
    public void wrongOtpIsRefusedWithTheServersMessage() throws Exception {
        JSONObject body = new JSONObject().put("UserName", "demo").put("OTP", "000000");
        String[] result = exchange("PUT", "https://app.example/api/login/existing", body.toString());

        assertFalse(AppUtils2.isSuccessResponse(result[0]));
        assertEquals("Invalid OTP", AppUtils2.getResponseMessage(result[0]));
        // A refused sign-in carries no token header at all.
        assertEquals(null, result[1]);
    }

    @Test
    public void postedCommentComesBackInTheBulkCommentsOfItsBroadcast() throws Exception {
        JSONObject comment = new JSONObject().put("ModuleID", "1").put("BroadcastID", "102").put("EmployeeID", "1")
                .put("EmployeeName", "Asha Rao").put("Comment", "Very clear");
        // Only the success flag of the post is checked; it is the precondition for the fetch
        // below.
        assertTrue(AppUtils2.isSuccessResponse(exchange("POST", "https://portal.example/api/broadcast/post-comment", comment.toString())[0]));

        JSONArray asked = new JSONArray().put(new JSONObject().put("ModuleID", "1").put("BroadcastID", "102"));
        // The fetch asks for broadcast 102 of module 1, the pair just posted to.
        String response = exchange("POST", "https://api.company.example/api/comments/bulk/fetch", asked.toString())[0];

        // As SocialDataSync.syncBulkComments reads it.
        BulkComment bulk = new BulkComment();
        bulk.dataSetter(new JsonParser().parse(response).getAsJsonObject().get("data").getAsJsonArray().get(0).getAsJsonObject());
        MobcastComment stored = new MobcastComment();
        // The bulk entry holds its comments as JSON text, which is parsed once more to reach the
        // first stored comment.
        stored.dataSetter(new JsonParser().parse(bulk.getBroadcastComments()).getAsJsonArray().get(0).getAsJsonObject());
        assertEquals("102", bulk.getBroadcastID());
        assertEquals("Very clear", stored.getComment());
        assertEquals("Asha Rao", stored.getEmployeeName());
    }
}
