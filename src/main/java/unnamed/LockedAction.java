package unnamed;

/**
 * An action that runs under the connection's lock, and only while the connection is still in the
 * phase captured as {@code expected} at construction.
 */
public abstract class LockedAction {

  public final ConnectionPhase expected;

  public LockedAction(ConnectionPhase expected) {
    this.expected = expected;
  }

  public final void runLocked(ClientConnection connection) {
    ClientConnection.getLock(connection).lock();
    try {
      // If the phase changed since construction, perform is skipped silently. The unlock in
      // finally runs even if perform throws.
      if (ClientConnection.getCurrentPhase(connection) == expected) {
        perform();
      }
    } finally {
      ClientConnection.getLock(connection).unlock();
    }
  }

  public abstract void perform();
}
