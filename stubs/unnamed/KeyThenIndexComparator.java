package unnamed;

import java.util.Comparator;

/**
 * Orders IndexedKeys by key, then by index (IndexedKey.compareByKeyThenIndex).
 */
public final class KeyThenIndexComparator implements Comparator<IndexedKey> {

    public static Comparator<IndexedKey> create() {
        return new KeyThenIndexComparator();
    }

    @Override
    public int compare(IndexedKey first, IndexedKey second) {
        return IndexedKey.compareByKeyThenIndex(first, second);
    }
}
