package unnamed;

import java.io.InputStream;

/** Stand-in for gRPC's MethodDescriptor, whose Marshaller ProtoUtils implements as Codec. */
public final class MethodSpec {

    /** Turns a message into a stream and back. */
    public interface Codec<T> {
        InputStream streamOf(T message);

        T parse(InputStream stream);
    }
}
