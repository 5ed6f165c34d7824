package unnamed;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the player's inflate helper (ExoPlayer's Util.inflate): inflates the rest of one
 * reader into another with java.util.zip.
 */
public final class AndroidCompat {

    /**
     * Inflates the unread bytes of input into output (which is reset to hold the result). Returns
     * false when there is nothing to read or the data is not complete deflate data.
     */
    public static boolean inflateInto(BitReader input, BitReader output, Inflater inflater) {
        if (input.bytesLeft() <= 0) {
            return false;
        }
        byte[] out = output.buffer;
        if (out.length < input.bytesLeft()) {
            out = new byte[2 * input.bytesLeft()];
        }
        // A null inflater fails with a NullPointerException here, whereas ExoPlayer's Util.inflate
        // makes a new Inflater.
        inflater.setInput(input.buffer, input.getPosition(), input.bytesLeft());
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(out, size, out.length - size);
                if (inflater.finished()) {
                    output.reset(out, size);
                    return true;
                }
                // Data that stops before its end, or wants a preset dictionary, is refused.
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (size == out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
