package unnamed;

/**
 * Stand-in for ExoPlayer's TrackOutput under the name the caption pieces use: a track that takes
 * the bytes of each sample, then its timing.
 */
public interface TrackOutput {

    /** Takes the next length bytes from the reader as sample data. */
    void sampleData(BitReader data, int length);

    /** Ends a sample: its time, flags, size, the offset of its end from the data written, and its encryption data (null when clear). */
    void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] cryptoData);
}
