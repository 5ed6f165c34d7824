package unnamed;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's CodedOutputStream as MessageInputStream uses it; its encoder is not
 * rebuilt, so the factory throws.
 */
public abstract class CodedOutputStream {

    public static CodedOutputStream newInstance(byte[] buffer, int offset, int length) {
        // Always throws; protobuf's newInstance returns a writer over that array range.
        throw new UnsupportedOperationException("CodedOutputStream.newInstance");
    }

    public abstract void flush() throws IOException;

    public abstract void checkNoSpaceLeft();
}
