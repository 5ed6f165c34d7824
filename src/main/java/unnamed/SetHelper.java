package unnamed;

import java.util.Collections;
import java.util.Set;

public class SetHelper {

    /**
     * Returns an immutable one-element set, with element allowed to be null, after passing it to
     * l14.b together with a label.
     */
    public static final <T>  Set<T> singleton(T element) {
        Set<T> singleton = Collections.singleton(element);
        l14.b(singleton, "java.util.Collections.singleton(element)");
        return singleton;
    }
}
