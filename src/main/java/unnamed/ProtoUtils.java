/*
 * Helpers for moving protobuf-style messages through streams. copy pumps bytes from one stream to
 * another. marshaller builds a ProtoMarshaller, which turns a message into a MessageInputStream
 * and parses streams back into messages with the default instance's parser and the shared
 * extensionRegistry. Parsing takes a fast path for streams that already hold a parsed message,
 * buffers small ProtoStreamSource input whose size is known, and otherwise parses straight from
 * the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ProtoUtils {

    /**
     * Volatile, so a registry swapped in by one thread is seen by parsers on other threads; it
     * starts out empty.
     */
    public static volatile ExtensionTable extensionRegistry = ExtensionTable.empty();

    /**
     * Reads in 8192-byte chunks until end of stream and returns the number of bytes copied;
     * neither stream is flushed or closed.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {

        Objects.requireNonNull(from);
        Objects.requireNonNull(to);
        byte[] buf = new byte[8192];
        long total = 0;

        while (true) {

            int read = from.read(buf);

            if (read == -1) {
                break;
            }

            to.write(buf, 0, read);
            total += read;

        }

        return total;
    }

    public static <T extends ProtoMessage> MethodSpec.Codec<T> marshaller(final T defaultInstance) {
        return new ProtoMarshaller<>(defaultInstance);
    }

    public static final class ProtoMarshaller<T extends ProtoMessage> implements MethodSpec.Codec<T> {

        public static final ThreadLocal<Reference<byte[]>> bufferCache = new ThreadLocal<Reference<byte[]>>();
        public final T defaultInstance;
        public final ProtoMessageType<T> parser;

        public ProtoMarshaller(T defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.parser = (ProtoMessageType<T>) defaultInstance.getParser();
        }

        @Override
        public InputStream streamOf(T message) {
            return new MessageInputStream(message, parser);
        }

        @Override
        public T parse(InputStream stream) {

            // When the stream still holds its message and was made with the same parser, that
            // message is returned without serializing it; an IllegalStateException from getMessage
            // falls through to byte parsing.
            if (stream instanceof MessageInputStream) {

                MessageInputStream protoStream = (MessageInputStream) stream;

                if (protoStream.getMessageType() == parser) {
                    try {
                        return (T) protoStream.getMessage();
                    } catch (IllegalStateException ignore) {
                    }
                }
            }

            ByteInput cis = null;

            try {

                // available() is taken as the exact size only for a ProtoStreamSource and only up
                // to 4 MiB. A size of 0 means an empty message, so the default instance is
                // returned.
                if (stream instanceof ProtoStreamSource) {

                    int size = stream.available();

                    if (size > 0 && size <= 4 * 1024 * 1024) {

                        Reference<byte[]> ref;
                        byte[] buf;

                        // The per-thread buffer is reused when it is big enough, and it is held
                        // weakly so the garbage collector can reclaim it between calls; a larger
                        // size replaces it. Only the first size bytes are parsed, because a reused
                        // buffer may be longer.
                        if ((ref = bufferCache.get()) == null
                                || (buf = ref.get()) == null
                                || buf.length < size) {
                            buf = new byte[size];
                            bufferCache.set(new WeakReference<byte[]>(buf));
                        }

                        int remaining = size;

                        while (remaining > 0) {

                            int position = size - remaining;
                            int count = stream.read(buf, position, remaining);

                            if (count == -1) {
                                break;
                            }

                            remaining -= count;
                        }

                        // Ending early means available() overstated the data: a size of 100 with
                        // only 60 bytes read throws "size inaccurate: 100 != 60".
                        if (remaining != 0) {

                            int position = size - remaining;
                            throw new RuntimeException("size inaccurate: " + size + " != " + position);
                        }

                        cis = ByteInput.fromBytes(buf, 0, size);
                    } else if (size == 0) {
                        return defaultInstance;
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            if (cis == null) {
                cis = ByteInput.fromStream(stream);
            }

            // Raises the input's size limit to Integer.MAX_VALUE so that large messages are not
            // rejected.
            cis.setSizeLimit(Integer.MAX_VALUE);

            T message;
            try {
                message = parseFrom(cis);
            } catch (MalformedMessageException e) {
                // Malformed input becomes an INTERNAL call-status exception instead of a checked
                // parse error.
                throw CallStatus.INTERNAL.withDescription("Invalid protobuf byte sequence").withCause(e).asException();
            }

            return message;
        }

        /**
         * After parsing, the input must pass checkLastTag(0); if it does not, the partly parsed
         * message is attached to the exception before it is rethrown.
         */
        public final T parseFrom(ByteInput stream) throws MalformedMessageException {

            T message = parser.parseFrom(stream, extensionRegistry);

            try {
                stream.checkLastTag(0);
            } catch (MalformedMessageException e) {
                e.setPartialMessage(message);
                throw e;
            }

            return message;
        }
    }
}
