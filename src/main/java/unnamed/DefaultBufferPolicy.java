/*
 * Both constructors accept a buffer size and comparison flag but store nothing.
 */
package unnamed;

public final class DefaultBufferPolicy implements BufferPolicy {

	public DefaultBufferPolicy() {
		this(0, true);
	}

	public DefaultBufferPolicy(int bufferSize, boolean strongValueComparison) {
	}

}
