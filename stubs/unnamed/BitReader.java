package unnamed;

/**
 * Stand-in for ExoPlayer's ParsableByteArray under the name the media parsers use: a read position
 * over a byte array, big-endian, with reads stopping at a limit.
 */
public class BitReader {

    public byte[] buffer;
    public int position;
    public int limit;

    /** An empty reader; reset() gives it data. */
    public BitReader() {
        this.buffer = Util.f;
    }

    /** Reads the whole array. */
    public BitReader(byte[] data) {
        this.buffer = data;
        this.limit = data.length;
    }

    /** Wraps new data up to the given limit and goes back to the start. */
    public void reset(byte[] data, int limit) {
        this.buffer = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int getPosition() {
        return position;
    }

    public int getLimit() {
        return limit;
    }

    /** Narrows (or widens) the readable part; the limit must lie within the array. */
    public void setLimit(int limit) {
        if (limit < 0 || limit > buffer.length) {
            throw new IllegalArgumentException("limit " + limit);
        }
        this.limit = limit;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    /** Reads a signed byte. */
    public int readByte() {
        return buffer[position++];
    }

    public int readUnsignedByte() {
        return buffer[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        int value = (buffer[position] & 0xFF) << 8 | (buffer[position + 1] & 0xFF);
        position += 2;
        return value;
    }

    public int readInt() {
        int value = (buffer[position] & 0xFF) << 24
                | (buffer[position + 1] & 0xFF) << 16
                | (buffer[position + 2] & 0xFF) << 8
                | (buffer[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    /** Reads four bytes as an IEEE 754 float. */
    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }
}
