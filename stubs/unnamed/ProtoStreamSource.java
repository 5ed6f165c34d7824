package unnamed;

/** Stand-in for gRPC's KnownLength: a stream whose available() is its whole remaining length. */
public interface ProtoStreamSource {
}
