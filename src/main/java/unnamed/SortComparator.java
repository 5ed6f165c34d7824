/*
 * Shared comparator that casts both arguments to DocumentContext and uses their compareTo; other
 * types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
  public static final SortComparator INSTANCE = new SortComparator();

  public static Comparator getComparator() {
    return INSTANCE;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return ((DocumentContext) o1).compareTo((DocumentContext) o2);
  }
}
