package unnamed;

import com.google.android.gms.common.internal.Objects;

/**
 * Stand-in for Play services' Objects helper under the name the API pieces use; hands on to the
 * served com.google.android.gms.common.internal.Objects.
 */
public final class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static int hash(Object... values) {
        return Objects.hashCode(values);
    }
}
