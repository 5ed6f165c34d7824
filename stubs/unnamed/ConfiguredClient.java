package unnamed;

import android.content.Context;
import android.os.Looper;

/** Stand-in for the Play services client ClientFactory builds; its connection work is not rebuilt. */
public class ConfiguredClient implements GoogleApi.Client {

    public final Context context;
    public final Looper looper;
    public final ClientSettings clientSettings;
    public final ClientOptions options;
    public final ApiClient.ConnectionCallbacks connectionCallbacks;
    public final ApiClient.OnConnectionFailedListener failureListener;

    public ConfiguredClient(Context context, Looper looper, ClientSettings clientSettings, ClientOptions options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.options = options;
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }
}
