package unnamed;

/** Stand-in for the Play services runnable ConnectionCheckTask posts for a client that cannot connect; its work is not shown. */
public class ClientCallbackRunnable implements Runnable {

    public final ConnectionCheckTask task;
    public final GoogleApiClientImpl owner;
    public final ClientUtils.Listener listener;

    public ClientCallbackRunnable(ConnectionCheckTask task, GoogleApiClientImpl owner, ClientUtils.Listener listener) {
        this.task = task;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("ClientCallbackRunnable.run");
    }
}
