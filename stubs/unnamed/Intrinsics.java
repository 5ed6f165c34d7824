package unnamed;

/**
 * Stand-in for Kotlin's Intrinsics under the name (and, for some members, the one-letter names)
 * the Kotlin helper pieces use: c = checkNotNullParameter, b = checkNotNullExpressionValue. Each
 * hands on to the served kotlin-stdlib.
 */
public final class Intrinsics {

    public static void c(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void b(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
