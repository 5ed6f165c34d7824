package unnamed;

import okio.Buffer;

/**
 * Stand-in for okio's Buffer under the name the gRPC buffer pieces use (okio's is final, so this
 * one holds one and hands each call on to it).
 */
public final class DataBuffer {

    public final Buffer buffer = new Buffer();

    /** Moves byteCount bytes from source to the end of this buffer. */
    public void write(DataBuffer source, long byteCount) {
        buffer.write(source.buffer, byteCount);
    }

    public void write(byte[] source, int offset, int byteCount) {
        buffer.write(source, offset, byteCount);
    }

    public void writeByte(int b) {
        buffer.writeByte(b);
    }

    /** Reads up to byteCount bytes into sink; -1 when empty. */
    public int read(byte[] sink, int offset, int byteCount) {
        return buffer.read(sink, offset, byteCount);
    }

    public byte readByte() {
        return buffer.readByte();
    }

    public void clear() {
        buffer.clear();
    }

    public long size() {
        return buffer.size();
    }
}
