/*
 * Registers the SMS retriever API. A static block builds one client builder and one client key
 * into a shared API object named "SmsRetriever.API". Every instance binds to it with default
 * settings, and subclasses supply startSmsRetrieval.
 */
package unnamed;

import android.app.Activity;

public abstract class ProviderBase extends ApiClientBase<b01.d.c> {

    public static final b01.g<SmsApiClient> CLIENT_KEY = new b01.g<>();
    public static final b01.a<SmsApiClient, b01.d.c> CLIENT_BUILDER;
    public static final b01<b01.d.c> API;

    static {
        SmsClientBuilder builder = new SmsClientBuilder();
        CLIENT_BUILDER = builder;
        API = new b01<>("SmsRetriever.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public ProviderBase(Activity activity) {
        super(activity, API, null, Settings.DEFAULT);
    }

    public abstract FunctionInput<Void> startSmsRetrieval();
}
