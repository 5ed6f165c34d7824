package unnamed;

import java.util.Comparator;

/** Stand-in for Firestore's ImmutableSortedMap as ViewTypeRegistry creates it: an empty map in its keys' order. */
public class TypeFactory<K, V> {

    public final Comparator<K> comparator;

    public TypeFactory(Comparator<K> comparator) {
        this.comparator = comparator;
    }

    public static final class Builder {

        public static <K, V> TypeFactory<K, V> create(Comparator<K> comparator) {
            return new TypeFactory<>(comparator);
        }
    }
}
