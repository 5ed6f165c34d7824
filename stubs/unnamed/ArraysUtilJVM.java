package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for kotlin-stdlib's ArraysUtilJVM (not public there): a fixed-size list view of an
 * array, as java.util.Arrays.asList gives.
 */
public final class ArraysUtilJVM {

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
