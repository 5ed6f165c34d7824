/*
 * Abstract two-way conversion between a TagSet and a byte array.
 */
package unnamed;

public abstract class MessageCodec {
  public abstract byte[] encode(TagSet context);

  public abstract TagSet decode(byte[] bytes);
}
