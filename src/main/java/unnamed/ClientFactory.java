/*
 * Builds a ConfiguredClient from the supplied context, looper, settings and listeners, taking the
 * untyped options argument as ClientOptions.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends GoogleApi.ClientBuilder {
    @Override
    public final GoogleApi.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiClient.ConnectionCallbacks connectionListener, ApiClient.OnConnectionFailedListener failureListener) {
        // The cast throws ClassCastException if obj is another type; null passes through
        // unchanged.
        ClientOptions options = (ClientOptions) obj;
        return new ConfiguredClient(context, looper, clientSettings, options, connectionListener, failureListener);
    }
}
