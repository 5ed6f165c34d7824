/*
 * Holds a token together with the app version and timestamp it was stored under, and converts
 * between that record and a JSON string. encodeToken writes the three values as one JSON object.
 * parseToken reads such an object back, or wraps any other non-empty string as a bare token with a
 * null version and a zero timestamp. needsRefresh reports when the record is more than seven days
 * old or was stored under a different app version.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstanceIdToken {
    public static final long TOKEN_MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);
    public final String appVersion;
    public final String token;
    public final long timestamp;

    public InstanceIdToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * A bare-string token (timestamp 0, appVersion null) always needs a refresh: 0 plus seven days
     * is long past, and equals against null is false.
     */
    public final boolean needsRefresh(String currentAppVersion) {
        return System.currentTimeMillis() > this.timestamp + TOKEN_MAX_AGE_MILLIS || !currentAppVersion.equals(this.appVersion);
    }

    public static InstanceIdToken parseToken(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Only text that starts with a brace is treated as JSON; a missing key or a bad number in
        // it is logged and gives null.
        if (value.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                return new InstanceIdToken(jsonObject.getString("token"), jsonObject.getString("appVersion"), jsonObject.getLong("timestamp"));
            } catch (JSONException e) {
                String error = String.valueOf(e);
                // The capacity of 23 is the length of the fixed prefix, so the builder holds the
                // whole message without growing.
                StringBuilder stringBuilder = new StringBuilder(23 + String.valueOf(error).length());
                stringBuilder.append("Failed to parse token: ");
                stringBuilder.append(error);
                Log.w("FirebaseInstanceId", stringBuilder.toString());
                return null;
            }
        }
        return new InstanceIdToken(value, null, 0);
    }

    public static String encodeToken(String token, String appVersion, long timestamp) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("timestamp", timestamp);
            return jsonObject.toString();
        } catch (JSONException e) {
            String error = String.valueOf(e);
            StringBuilder stringBuilder = new StringBuilder(24 + String.valueOf(error).length());
            stringBuilder.append("Failed to encode token: ");
            stringBuilder.append(error);
            Log.w("FirebaseInstanceId", stringBuilder.toString());
            return null;
        }
    }
}
