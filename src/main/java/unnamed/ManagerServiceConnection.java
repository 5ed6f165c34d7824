/*
 * Forwards the two service callbacks to the ConnectionLifecycle passed in: a connected session
 * hands the client to attachClient, and a lost service calls disconnect. Each callback first
 * resolves the weak reference and does nothing once the lifecycle has been garbage collected.
 * Exceptions thrown by the lifecycle are logged under TAG and not passed back to the binding.
 */
package unnamed;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

/**
 * The service connection CustomTabsManager binds with: passes the connected client, and the loss
 * of the service, on to the manager. The manager is held weakly so a forgotten binding does not
 * keep it (and its listener, often an activity) alive.
 */
public class ManagerServiceConnection extends CustomTabsManager.SessionServiceConnection {

    public static final String TAG = "ManagerServiceConnection";

    /**
     * Cleared by the garbage collector once nothing else holds the lifecycle; both callbacks then
     * become no-ops.
     */
    public final WeakReference<ConnectionLifecycle> lifecycle;

    public ManagerServiceConnection(ConnectionLifecycle lifecycle) {
        this.lifecycle = new WeakReference<>(lifecycle);
    }

    @Override
    public void onSessionConnected(ComponentName componentName, CustomTabsClient client) {
        try {
            ConnectionLifecycle target = lifecycle.get();
            if (target != null) {
                target.attachClient(client);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        try {
            ConnectionLifecycle target = lifecycle.get();
            if (target != null) {
                target.disconnect();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
