package unnamed;

/** Stand-in for gRPC's ReadableBuffer under the name BufferByteSource uses: bytes read in order. */
public interface ByteReader {

    ByteReader slice(int length);

    void readFully(byte[] dest, int offset, int length);

    void close();

    int size();

    int readUnsignedByte();
}
