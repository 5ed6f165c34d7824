package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Stand-in for kotlin-stdlib's ArraysKt under the name SetsKt uses; hands on to the served ArraysKt.
 */
public final class ArraysUtils {

    /** The elements as a set that keeps their order. */
    public static <T> Set<T> toSet(T[] elements) {
        return ArraysKt.toSet(elements);
    }
}
