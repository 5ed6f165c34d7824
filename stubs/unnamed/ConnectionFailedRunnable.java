package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for the Play services runnable ConnectionCheckTask posts on a failed check; its work is not shown. */
public class ConnectionFailedRunnable implements Runnable {

    public final ConnectionCheckTask task;
    public final GoogleApiClientImpl owner;
    public final ConnectionResult result;

    public ConnectionFailedRunnable(ConnectionCheckTask task, GoogleApiClientImpl owner, ConnectionResult result) {
        this.task = task;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ConnectionFailedRunnable.run");
    }
}
