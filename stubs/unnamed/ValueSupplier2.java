package unnamed;

/**
 * Stand-in for the initializer a lazy value takes (Kotlin's () -> T): gives the value when asked.
 */
public interface ValueSupplier2<T> {

    T getValue();
}
