/*
 * Mutable long counter; increment adds one, then returns the new value.
 */
package unnamed;

public class LongCounter {

  public long value;

  public LongCounter(final long initialValue) {
    this.value = initialValue;
  }

  public long increment() {
    return ++value;
  }
}
