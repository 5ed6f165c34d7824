/*
 * Creates outbound buffers through a space-tracking writer, with the requested capacity clamped to
 * a fixed byte range.
 */
package unnamed;

public class BoundedBufferFactory implements BufferAllocator {
    //bounds of the buffer size in bytes
    public static final int MIN_SIZE = 4 * 1024;
    public static final int MAX_SIZE = 1 * 1024 * 1024;

    @Override
    public OutboundBuffer create(int size) {
        // The size is clamped into [MIN_SIZE, MAX_SIZE]: a request of 100 becomes 4096, and one of
        // 2,000,000 becomes 1048576.
        size = Math.min(MAX_SIZE, Math.max(MIN_SIZE, size));
        DataBuffer buf = new DataBuffer();
        return new SpaceTrackingWriter(buf, size);
    }
}//endclass
