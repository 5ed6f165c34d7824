/*
 * Tells registered callbacks when the network becomes reachable or unreachable. On API 24 and
 * above, when a ConnectivityManager is available, a default-network callback sends REACHABLE on
 * onAvailable and UNREACHABLE on onLost. Otherwise a receiver for connectivity-change broadcasts
 * compares each active-network state with the last one and reports only changes. Registration
 * happens once, in the constructor, and a callback added later hears only later events. The
 * callback list is locked both when adding and while dispatching, so an add from another thread
 * cannot disturb a loop in progress.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class ConnectivityObserver implements ConnectivityStatus {
    public final ConnectivityManager connectivityManager;
    public final Context context;
    public final List<ResultCallback3<State>> callbacks = new ArrayList();

    /**
     * Dispatches on every call without remembering the last state, so two onAvailable calls in a
     * row deliver REACHABLE twice.
     */
    public class ModernCallback extends ConnectivityManager.NetworkCallback {
        public ModernCallback() {
        }

        @Override
        public void onAvailable(Network network) {
            synchronized (ConnectivityObserver.this.callbacks) {
                for (ResultCallback3 accept : ConnectivityObserver.this.callbacks) {
                    accept.accept(State.REACHABLE);
                }
            }
        }

        @Override
        public void onLost(Network network) {
            synchronized (ConnectivityObserver.this.callbacks) {
                for (ResultCallback3 accept : ConnectivityObserver.this.callbacks) {
                    accept.accept(State.UNREACHABLE);
                }
            }
        }
    }

    /**
     * connected starts false. The first broadcast that finds a connected network therefore fires
     * REACHABLE, and one that finds no network fires nothing. Later, false to true fires
     * REACHABLE, true to false fires UNREACHABLE, and an unchanged state fires nothing.
     */
    public class LegacyReceiver extends BroadcastReceiver {
        public boolean connected;

        public LegacyReceiver() {
            this.connected = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            boolean wasConnected = this.connected;
            // A null active network counts as disconnected, as does one that exists but is not
            // connected.
            this.connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (this.connected && !wasConnected) {
                synchronized (ConnectivityObserver.this.callbacks) {
                    for (ResultCallback3 accept : ConnectivityObserver.this.callbacks) {
                        accept.accept(State.REACHABLE);
                    }
                }
            } else if (!this.connected && wasConnected) {
                synchronized (ConnectivityObserver.this.callbacks) {
                    for (ResultCallback3 accept2 : ConnectivityObserver.this.callbacks) {
                        accept2.accept(State.UNREACHABLE);
                    }
                }
            }
        }
    }

    public ConnectivityObserver(Context context) {
        Assert.check(context != null, "Context must be non-null");
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        registerNetworkCallback();
    }

    @Override
    public void addObserver(ResultCallback3<State> callback) {
        synchronized (this.callbacks) {
            this.callbacks.add(callback);
        }
    }

    public final void registerNetworkCallback() {
        // The legacy receiver is used when the platform is older or when getSystemService returned
        // no ConnectivityManager.
        if (Build.VERSION.SDK_INT >= 24 && this.connectivityManager != null) {
            this.connectivityManager.registerDefaultNetworkCallback(new ModernCallback());
        } else {
            this.context.registerReceiver(new LegacyReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }
}
