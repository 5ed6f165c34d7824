/*
 * Lazily serializes a protocol message as it is read. It can hand the message out intact, write it
 * straight to an OutputStream, or serialize it into the caller's buffer. Once any of these starts,
 * message is cleared and the stream either finishes or continues from an in-memory byte copy.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link InputStream} over a message, switching to the message's serialized bytes once reading starts.
 */
public final class MessageInputStream extends InputStream
        implements StreamWritable, ProtoStreamSource {

  public ProtoMessage message;
  public final ProtoMessageType<?> messageType;
  public ByteArrayInputStream byteStream;

  public MessageInputStream(final ProtoMessage message, final ProtoMessageType<?> messageType) {
    this.message = message;
    this.messageType = messageType;
  }

  @Override
  public int drainTo(final OutputStream stream) throws IOException {
    int bytesCopied = 0;
    if (null != message) {
      bytesCopied = message.getSerializedSize();
      message.writeTo(stream);
      message = null;
    } else if (null != byteStream) {
      // ByteArrayInputStream stores the message as a byte[].
      bytesCopied = (int) ProtoUtils.copy(byteStream, stream);
      byteStream = null;
    }
    return bytesCopied;
  }

  @Override
  public int available() {
    if (null != message) {
      return message.getSerializedSize();
    } else if (null != byteStream) {
      return byteStream.available();
    } else {
      return 0;
    }
  }

  /**
   * This works only before any read or drain. After that, message has been cleared and the method
   * throws.
   */
  public ProtoMessage getMessage() {
    if (null != message) {
      return message;
    } else {
      throw new IllegalStateException("message not available");
    }
  }

  public ProtoMessageType<?> getMessageType() {
    return messageType;
  }

  @Override
  public int read() {
    if (null != message) {
      // The first single-byte read converts the whole message to bytes, and later reads come from
      // that copy.
      byteStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    return (null != byteStream) ? byteStream.read() : - 1;
  }

  @Override
  public int read(final byte[] buffer, final int offset, int length) throws IOException {
    if (null != message) {
      int size = message.getSerializedSize();
      // An empty message is reported as end of stream at once.
      if (0 == size) {
        message = null;
        byteStream = null;
        return -1;
      }
      // When the whole message fits, it is serialized directly into the caller's buffer with no
      // intermediate array. checkNoSpaceLeft confirms exactly size bytes were written. For
      // example, size 100 with length 4096 returns 100. With length 10, the next branch returns
      // the first 10 bytes.
      if (length >= size) {
        CodedOutputStream output = CodedOutputStream.newInstance(buffer, offset, size);
        message.writeTo(output);
        output.flush();
        output.checkNoSpaceLeft();
        message = null;
        byteStream = null;
        return size;
      } else {
        byteStream = new ByteArrayInputStream(message.toByteArray());
        message = null;
      }
    }
    return (null != byteStream) ? byteStream.read(buffer, offset, length) : -1;
  }
}
