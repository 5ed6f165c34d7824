package unnamed;

/** Supplies values of a given type. */
public interface ValueProvider<T extends Object> {

  /**
   * Returns a value of type T.
   */
  T get();
}
