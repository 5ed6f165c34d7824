package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * Stand-in for the Play services connection whose lock and phase LockedAction reads; nothing shows
 * what it holds, so each accessor throws.
 */
public final class ClientConnection {

    public static Lock getLock(ClientConnection connection) {
        throw new UnsupportedOperationException("ClientConnection.getLock");
    }

    public static ConnectionPhase getCurrentPhase(ClientConnection connection) {
        throw new UnsupportedOperationException("ClientConnection.getCurrentPhase");
    }
}
