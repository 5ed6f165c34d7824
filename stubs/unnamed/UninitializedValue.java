package unnamed;

/**
 * Stand-in for Kotlin's UNINITIALIZED_VALUE under the name LazyValue uses: the marker a lazy value
 * holds until it is computed; the served object.
 */
public final class UninitializedValue {

    public static final Object INSTANCE = kotlin.UNINITIALIZED_VALUE.INSTANCE;
}
