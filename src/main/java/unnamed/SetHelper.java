package unnamed;

import java.util.Collections;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public class SetHelper {

    /**
     * Returns an immutable one-element set, with element allowed to be null, after passing it to
     * Intrinsics.checkNotNullExpressionValue together with a label.
     */
    public static final <T>  Set<T> singleton(T element) {
        Set<T> singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
        return singleton;
    }
}
