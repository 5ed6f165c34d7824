package unnamed;

/**
 * Stand-in for ExoPlayer's ParsableByteArray under the one-letter member names the codec pieces
 * use: a = the data, c() = position, d() = limit, M = setPosition, N = skipBytes,
 * z = readUnsignedByte, F = readUnsignedShort. Big-endian reads.
 */
public class ParsableByteArray {

    public byte[] a;
    public int position;
    public int limit;

    public ParsableByteArray(byte[] data) {
        this.a = data;
        this.limit = data.length;
    }

    public int c() {
        return position;
    }

    public int d() {
        return limit;
    }

    public void M(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position);
        }
        this.position = position;
    }

    public void N(int count) {
        M(position + count);
    }

    public int z() {
        return a[position++] & 0xFF;
    }

    public int F() {
        int value = (a[position] & 0xFF) << 8 | (a[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
