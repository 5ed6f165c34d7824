package unnamed;

/** Stand-in for gRPC's WritableBufferAllocator: creates a buffer of about the given size. */
public interface BufferAllocator {

    OutboundBuffer create(int size);
}
