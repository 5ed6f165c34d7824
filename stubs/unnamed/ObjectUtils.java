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

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(Objects.toStringHelper(instance));
    }

    /** Builds "ClassName{name=value, ...}"; holds the served helper. */
    public static final class ToStringHelper {
        public final Objects.ToStringHelper helper;

        public ToStringHelper(Objects.ToStringHelper helper) {
            this.helper = helper;
        }

        public ToStringHelper add(String name, Object value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
