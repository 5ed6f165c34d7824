/*
 * Decides whether a group of API clients may connect, then starts them. Clients are split into
 * those that need Google Play services and are not marked optional, and all the rest. Every client
 * in the first group must be available; if that group is empty, any one client from the second
 * group is enough. On failure a connection-failed runnable is posted to the owner's handler. On
 * success the sign-in client may connect first, then each client either connects or has a callback
 * posted for it.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ConnectionCheckTask extends BaseTask {
    public final GoogleApiClientImpl owner;
    public final Map<PendingRequest.Client, ClientEntry> clientsByApi;

    public ConnectionCheckTask(GoogleApiClientImpl owner, Map clients) {
        super(owner, null);
        this.owner = owner;
        this.clientsByApi = clients;
    }

    @Override
    public final void execute() {
        ConnectionChecker connectionChecker = new ConnectionChecker(GoogleApiClientImpl.getAvailability(this.owner));
        ArrayList<PendingRequest.Client> googleClients = new ArrayList<>();
        ArrayList<PendingRequest.Client> clients = new ArrayList<>();

        for (PendingRequest.Client client : this.clientsByApi.keySet()) {
            // A Play-services client whose entry marks it optional is treated like an ordinary
            // client for this decision.
            if (client.requiresGooglePlayServices() && !ClientEntry.isOptional(this.clientsByApi.get(client))) {
                googleClients.add(client);
            } else {
                clients.add(client);
            }
        }

        // Stays -1 when the loop that runs has no clients to check, for example with an empty map,
        // and -1 counts as a failure below.
        int errorCode = -1;
        if (googleClients.isEmpty()) {
            // One available client is enough
            for (PendingRequest.Client client : clients) {
                errorCode = connectionChecker.getClientAvailability(GoogleApiClientImpl.getContext(this.owner), client);
                if (errorCode == 0) {
                    break;
                }
            }
        } else {
            // Every required client has to be available
            Iterator<PendingRequest.Client> iter = googleClients.iterator();
            while (iter.hasNext()) {
                PendingRequest.Client client2 = iter.next();
                errorCode = connectionChecker.getClientAvailability(GoogleApiClientImpl.getContext(this.owner), client2);
                if (errorCode != 0) {
                    break;
                }
            }
        }

        if (errorCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(errorCode, null);
            GoogleApiClientImpl.getHandler(this.owner).post(new ConnectionFailedRunnable(this, this.owner, connectionResult));
            return;
        } else if (GoogleApiClientImpl.needsSignIn(this.owner) && GoogleApiClientImpl.getSignInClient(this.owner) != null) {
            GoogleApiClientImpl.getSignInClient(this.owner).connect();
        }
        for (PendingRequest.Client apiClient : this.clientsByApi.keySet()) {
            ClientUtils.Listener listener = this.clientsByApi.get(apiClient);
            // Availability is checked again per client, so an optional Play-services client that
            // is unavailable gets a posted callback instead of connecting.
            if (!apiClient.requiresGooglePlayServices() || connectionChecker.getClientAvailability(GoogleApiClientImpl.getContext(this.owner), apiClient) == 0) {
                apiClient.connect(listener);
            } else {
                GoogleApiClientImpl.getHandler(this.owner).post(new ClientCallbackRunnable(this, this.owner, listener));
            }
        }
    }
}
