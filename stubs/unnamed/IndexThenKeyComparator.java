package unnamed;

import java.util.Comparator;

/**
 * Orders IndexedKeys by index, then by key (IndexedKey.compareByIndexThenKey).
 */
public final class IndexThenKeyComparator implements Comparator<IndexedKey> {

    public static Comparator<IndexedKey> create() {
        return new IndexThenKeyComparator();
    }

    @Override
    public int compare(IndexedKey first, IndexedKey second) {
        return IndexedKey.compareByIndexThenKey(first, second);
    }
}
