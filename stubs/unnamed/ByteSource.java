package unnamed;

/** Stand-in for gRPC's AbstractReadableBuffer, the base BufferByteSource extends. */
public abstract class ByteSource implements ByteReader {
}
