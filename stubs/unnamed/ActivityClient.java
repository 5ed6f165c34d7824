package unnamed;

/**
 * Stand-in for Play services' SmsRetrieverClient (com.google.android.gms.auth.api.phone) under the
 * name the app's files use: the client that starts listening for the one SMS holding the OTP.
 */
public abstract class ActivityClient {

    public static final String TAG = "ActivityClient";

    /** Starts the SMS retriever; the returned task tells whether it could be started. */
    public abstract FunctionInput<Void> startSmsRetriever();
}
