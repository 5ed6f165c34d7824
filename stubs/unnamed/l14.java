package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for Kotlin's Intrinsics under the one-letter name l14: b = checkNotNullExpressionValue,
 * c = checkNotNullParameter; both hand on to the served kotlin-stdlib.
 */
public final class l14 {

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
