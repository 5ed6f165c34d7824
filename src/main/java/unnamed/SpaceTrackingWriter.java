/*
 * Outbound buffer that forwards each write to a DataBuffer, counting the bytes written and
 * subtracting them from a room-left budget set at construction.
 */
package unnamed;

public class SpaceTrackingWriter implements OutboundBuffer {

    public final DataBuffer output;

    public int count;

    public int remaining;

    /**
     * No bound is enforced: writing more than roomLeft bytes makes remaining negative, so any
     * limit must be checked through getRemaining.
     */
    public SpaceTrackingWriter(DataBuffer output, int roomLeft) {

        this.output = output;
        this.remaining = roomLeft;
    }

    public DataBuffer getOutput() {
        return output;
    }

    /**
     * Does nothing; the output buffer stays with whoever passed it in.
     */
    @Override
    public void release() {
    }

    @Override
    public void writeByte(byte value) {

        this.output.writeByte(value);
        remaining--;
        count++;
    }

    @Override
    public void write(byte[] value, int offset, int length) {

        this.output.write(value, offset, length);
        remaining -= length;
        count += length;
    }

    @Override
    public int getRemaining() {
        return remaining;
    }

    @Override
    public int getCount() {
        return count;
    }
}
