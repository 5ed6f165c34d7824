package unnamed;

/** Stand-in for Kotlin's FunctionBase under the name FunctionReference implements. */
public interface FunctionBase<R> {
}
