/*
 * Generic single-method source: each call to get returns a value of type V.
 */
package unnamed;

public interface ValueSupplier<V> {
  V get();
}
