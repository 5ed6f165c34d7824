package unnamed;

/** Stand-in for gRPC's WritableBuffer under the name SpaceTrackingWriter uses. */
public interface OutboundBuffer {

    void release();

    void writeByte(byte value);

    void write(byte[] value, int offset, int length);

    int getRemaining();

    int getCount();
}
