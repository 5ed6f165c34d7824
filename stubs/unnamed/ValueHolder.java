package unnamed;

/**
 * Stand-in for Kotlin's Lazy under the name LazyValue implements: a value computed on first use.
 * It is the served kotlin.Lazy.
 */
public interface ValueHolder<T> extends kotlin.Lazy<T> {
}
