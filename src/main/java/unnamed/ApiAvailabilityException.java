/*
 * An exception that carries a map from s01 keys to oz0 results. Its message lists each key's a()
 * text with the string form of its result. It also says whether none or only some of the queried
 * APIs are available.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * Thrown when some or all of the queried APIs are unavailable.
 */
public class ApiAvailabilityException extends Exception {
    public final ArrayMap<s01<?>, oz0> answers;

    public ApiAvailabilityException(ArrayMap<s01<?>, oz0> answers) {
        this.answers = answers;
    }

    @Override
    public String getMessage() {
        ArrayList arrayList = new ArrayList();
        // Stays true only while no entry's x() returns true; a single true x() switches the prefix
        // to the "Some" wording. An empty map keeps the flag true, so it gives the "None" prefix
        // followed by an empty list.
        boolean allUnavailable = true;
        for (s01<?> key : this.answers.keySet()) {
            oz0 connectionResult = this.answers.get(key);
            if (connectionResult.x()) {
                allUnavailable = false;
            }
            String apiName = key.a();
            String resultText = String.valueOf(connectionResult);
            StringBuilder sb = new StringBuilder(String.valueOf(apiName).length() + 2 + String.valueOf(resultText).length());
            sb.append(apiName);
            sb.append(": ");
            sb.append(resultText);
            arrayList.add(sb.toString());
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(allUnavailable ? "None of the queried APIs are available. " : "Some of the queried APIs are unavailable. ");
        sb2.append(TextUtils.join("; ", arrayList));
        return sb2.toString();
    }
}
