package unnamed;

/** Stand-in for the resume token ChangeTracker keeps (protobuf's ByteString): bytes, empty at first. */
public final class PendingState {

    public static final PendingState EMPTY = new PendingState(new byte[0]);

    public final byte[] bytes;

    public PendingState(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }
}
