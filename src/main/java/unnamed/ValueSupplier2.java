package unnamed;

/**
 * Yields one value when asked.
 */
public interface ValueSupplier2<T> {
  /** Returns the value from this supplier. */
  T getValue();
}
