/*
 * Pairs a DocumentContext key with an int index and offers two orderings: key first with ascending
 * index as tiebreak, or index first with key as tiebreak.
 */
package unnamed;

import java.util.Comparator;

public class IndexedKey {
  public final DocumentContext key;
  public final int index;

  public static final Comparator<IndexedKey> BY_KEY_THEN_INDEX = KeyThenIndexComparator.create();
  public static final Comparator<IndexedKey> BY_INDEX_THEN_KEY = IndexThenKeyComparator.create();

  public IndexedKey(DocumentContext key, int index) {
    this.key = key;
    this.index = index;
  }

  /**
   * For example, equal keys with indexes 2 and 5 give a negative result, placing index 2 first.
   */
  public static int compareByKeyThenIndex(IndexedKey first, IndexedKey second) {
    int compareTo = first.key.compareTo(second.key);
    if (compareTo != 0) {
      return compareTo;
    }
    return Integer.compare(first.index, second.index);
  }

  public static int compareByIndexThenKey(IndexedKey first, IndexedKey second) {
    int result = Integer.compare(first.index, second.index);
    if (result != 0) {
      return result;
    }
    return first.key.compareTo(second.key);
  }

  public int getIndex() {
    return index;
  }

  public DocumentContext getKey() {
    return key;
  }
}
