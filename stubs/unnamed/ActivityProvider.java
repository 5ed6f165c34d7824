package unnamed;

import android.app.Activity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

/**
 * Stand-in for the Play services SmsRetrieverClient made for an activity, under the name the app's
 * files use: it hands the call on to the served client (SmsRetriever.getClient).
 */
public class ActivityProvider extends ActivityClient {

    public static final String TAG = "ActivityProvider";

    public final SmsRetrieverClient client;

    public ActivityProvider(Activity activity) {
        client = SmsRetriever.getClient(activity);
    }

    @Override
    public FunctionInput<Void> startSmsRetriever() {
        // The served client's task is wrapped so the app's listener types can be added to it.
        return FunctionInput.of(client.startSmsRetriever());
    }
}
