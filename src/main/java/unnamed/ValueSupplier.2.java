package unnamed;

/**
 * Yields one value when asked.
 */
public interface ValueSupplier {
  /** Returns the value from this supplier. */
  Object getValue();
}
