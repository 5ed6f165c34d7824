/*
 * Pairs a byte array with an int count; the array is stored, not copied.
 */
package unnamed;

public final class ByteChunk {
  public final byte[] data;
  public final int count;

  public ByteChunk(byte[] data, int count) {
    this.data = data;
    this.count = count;
  }
}
