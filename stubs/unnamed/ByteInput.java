package unnamed;

import java.io.InputStream;

/**
 * Stand-in for protobuf-lite's CodedInputStream under the name ProtoUtils uses; its decoder is not
 * rebuilt, so the factories throw.
 */
public abstract class ByteInput {

    /**
     * Both factories always throw, where protobuf's CodedInputStream.newInstance returns a
     * decoder.
     */
    public static ByteInput fromBytes(byte[] buf, int offset, int length) {
        throw new UnsupportedOperationException("ByteInput.fromBytes");
    }

    public static ByteInput fromStream(InputStream stream) {
        throw new UnsupportedOperationException("ByteInput.fromStream");
    }

    public abstract int setSizeLimit(int limit);

    public abstract void checkLastTag(int value) throws MalformedMessageException;
}
