/*
 * Immutable holder of a single count; toString gives, for count 3, "ExistenceFilter{count=3}".
 */
package unnamed;

public final class ExistenceFilter {

  public final int count;

  public ExistenceFilter(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }

  @Override
  public String toString() {
    return "ExistenceFilter{" + "count=" + count + '}';
  }
}
