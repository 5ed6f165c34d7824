package unnamed;

/**
 * Converts a {@link SpanContext} to and from its binary form. {@link #getNoop()} returns an
 * implementation that ignores its input.
 */
public abstract class NoopTracePropagation  {

    /**
     * Shared singleton; the private constructor means this is the only NoopFormat instance.
     */
    public static final NoopFormat NOOP = new NoopFormat();

    public final static class NoopFormat extends  NoopTracePropagation{
        private NoopFormat(){
            /* do nothing */
        }

        @Override
        public SpanContext fromBytes(byte[] bytes) {
            // Null input still fails here even though the bytes are otherwise ignored.
            Validator.checkNotNull(bytes, "bytes");
            // Every non-null input, including an empty array, yields SpanContext.INVALID.
            return SpanContext.INVALID;
        }

        @Override
        public byte[] toBytes(SpanContext spanContext) {
            Validator.checkNotNull(spanContext, "spanContext");
            // Always a fresh zero-length array, whatever context is passed.
            return new byte[0];
        }
    }

    public static NoopTracePropagation getNoop(){
        return NOOP;
    }


    /**
     * Parses a {@link SpanContext} from its binary form.
     * @param bytes the binary form of the {@link SpanContext}
     * @return {@link SpanContext}
     */
    public abstract SpanContext fromBytes(byte[] bytes);

    /**
     * Serializes a {@link SpanContext} to its binary form.
     * @param spanContext the {@link SpanContext} to serialize
     * @return byte[]
     */
    public abstract byte[] toBytes(SpanContext spanContext);
}
