package unnamed;

/** Stand-in for Kotlin's Reflection without kotlin-reflect: a function reference stands for itself. */
public final class Reflection {

    public static KFunction function(FunctionReference reference) {
        return reference;
    }
}
