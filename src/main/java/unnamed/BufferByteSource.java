/*
 * Reads bytes out of a DataBuffer. readFully loops until the requested count has arrived and
 * throws if the data ends first. slice writes a given length from the buffer into a fresh
 * DataBuffer and wraps that as a separate source.
 */
package unnamed;

public class BufferByteSource extends ByteSource {

    public final DataBuffer buffer;

    public BufferByteSource(DataBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteReader slice(int len) {
        DataBuffer copy = new DataBuffer();
        copy.write(buffer, len);
        return new BufferByteSource(copy);
    }

    @Override
    public void readFully(byte[] dest, int offset, int length) {
        int remaining = length;
        // A read may return fewer bytes than asked for, so offset and remaining advance by each
        // partial count. A -1 result ends the loop with an exception.
        while (remaining > 0) {
            int read = buffer.read(dest, offset, remaining);
            if (read == -1) throw new IndexOutOfBoundsException("EOF trying to read "+remaining +" bytes");
            remaining -= read;
            offset += read;
        }
    }

    @Override
    public void close() {
        buffer.clear();
    }

    @Override
    public int size() {
        return (int) buffer.size();
    }

    @Override
    public int readUnsignedByte() {
        // Masking widens the signed byte to the range 0..255, so a byte of -1 comes back as 255.
        return buffer.readByte() & 0xff;
    }
}
