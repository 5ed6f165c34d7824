package unnamed;

import java.io.IOException;

/** Stand-in for protobuf-lite's CodedInputStream under the one-letter names ResultSet uses. */
public abstract class fb3 {

    public abstract int J() throws IOException;

    public abstract int s() throws IOException;

    public abstract <T> T u(yb3<T> parser, ib3 registry) throws IOException;

    public abstract boolean P(int tag) throws IOException;
}
