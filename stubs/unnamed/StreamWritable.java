package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for gRPC's Drainable: a stream that can write all it holds to another. */
public interface StreamWritable {

    int drainTo(OutputStream stream) throws IOException;
}
