package unnamed;

import java.io.IOException;

/** Stand-in for protobuf-lite's CodedOutputStream under the one-letter names ResultSet uses; the encoder is not rebuilt. */
public abstract class gb3 {

    public static int r(int field, int value) {
        throw new UnsupportedOperationException("gb3.r");
    }

    public static int x(int field, vb3 message) {
        throw new UnsupportedOperationException("gb3.x");
    }

    public abstract void i0(int field, int value) throws IOException;

    public abstract void m0(int field, vb3 message) throws IOException;
}
