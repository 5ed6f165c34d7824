package unnamed;

/**
 * Stand-in for the buffer policy type DefaultBufferPolicy implements; the callers read no member
 * of it, they only pass a policy on.
 */
public interface BufferPolicy {
}
